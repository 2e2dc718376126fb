package it.ixnerex.weblibrary.util.ordering;

/**
 * Dato di interscambio
 */
public class CampoOrdinatore
{
	/** Nome del campo */
	private String nomeCampo;
	/** Direzione dell'ordinamento del campo */
	private String direzione;
	
	/**
	 * Costruttore
	 * 
	 * @param nome nome del campo
	 * @param direzione direzione dell'ordinamento
	 */
	public CampoOrdinatore( String nome, String direzione)
	{
		this.nomeCampo = nome;
		this.direzione = direzione;
	}

	/**
	 * Getter per la variabilie direzione
	 * 
	 * @return direzione nella forma <i>ASC</i> oppure <i>DESC</i>
	 */
	public String getDirezione()
	{
		return direzione;
	}

	/**
	 * Setter della variabile direzione
	 * 
	 * @param direzione direzione
	 */
	public void setDirezione(String direzione)
	{
		this.direzione = direzione;
	}

	/**
	 * Getter della variabile nomeCampo
	 * 
	 * @return nomeCampo
	 */
	public String getNomeCampo()
	{
		return nomeCampo;
	}

	/**
	 * Setter della variabile nomeCampo
	 * 
	 * @param nomeCampo nomeCampo
	 */
	public void setNomeCampo(String nomeCampo)
	{
		this.nomeCampo = nomeCampo;
	}
	
	/**
	 * Override del metodo <tt>equals()</tt> per spiegare la semantica degli 
	 * oggetti <tt>CampoOrdinatore</tt>.
	 * 
	 * @param obj altro oggetto con cui fare il match
	 * 
	 * @return true se nome del campo e direzione coincidono
	 */
	public boolean equals( Object obj )
	{
		CampoOrdinatore campoDaConfrontare = (CampoOrdinatore) obj;
		
		if ( campoDaConfrontare.getDirezione().equals(this.getDirezione()) && 
				campoDaConfrontare.getNomeCampo().equals(this.getNomeCampo()) )
		{
			return true;
		}
		return false;
	}
}
