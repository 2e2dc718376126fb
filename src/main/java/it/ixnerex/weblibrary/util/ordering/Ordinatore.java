package it.ixnerex.weblibrary.util.ordering;

import it.ixnerex.weblibrary.util.StringUtil;

import java.util.ArrayList;

/**
 * Classe che concettualmente definisce un insieme di campi da usare per
 * effettuare un ordinamento.
 * <p>
 * Gli ordinamenti sono ascendenti di default. Oppure si possono scegliere se
 * ASCENDENTI o DISCENDENTI <tt>Ordinatore.ASC</tt> (default) o <tt>Ordinatore.DESC</tt>
 */
public class Ordinatore
{
	//### costanti ###################################################
	/** ordinamento Ascendente (default) */
	public static final String ASC = "ASC";
	/** ordinamento Discendente */
	public static final String DESC = "DESC";
	
	/** ArrayList dei campi da ordinare */
	private ArrayList<CampoOrdinatore> campi = new ArrayList<CampoOrdinatore>();

	/**
	 * Getter del campo <tt>ArrayList<CampoOrdinatore>  campi</tt>
	 * 
	 * @return ArrayList di oggetti <tt>CampoOrdinatore</t>
	 */
	public ArrayList<CampoOrdinatore> getCampi()
	{
		return campi;
	}

	/**
	 * Setter per il campo ArrayList<CampoOrdinatore>  campi
	 * 
	 * @param campi ArrayList di oggetti <tt>CampoOrdinatore</t>
	 */
	public void setCampi(ArrayList<CampoOrdinatore>  campi)
	{
		this.campi = campi;
	}

	/**
	 * Permette di aggiungere un campo alla lista con ordinamento ASCENDENTE.
	 * 
	 * @param nomeCampo nome del campo con cui vogliarmo ordinare.
	 */
	public void aggiungiCampo( String nomeCampo )
	{
		campi.add( new CampoOrdinatore(nomeCampo, ASC) );
	}
	
	/**
	 * Permette di aggiungere un campo nella lista <tt>campi</tt> definendo anche 
	 * la direzione dell'ordinamento.
	 * 
	 * @param nomeCampo nome del campo con cui vogliarmo ordinare.
	 * @param direzione  la direzione dell'ordinamento per il campo. 
	 * Usare <tt>Ordinatore.ASC</t> oppure <tt>Ordinatore.DESC</tt>.
	 */
	public void aggiungiCampo( String nomeCampo, String direzione )
	{
		campi.add( new CampoOrdinatore(nomeCampo, direzione) );
	}
	
	/**
	 * Elimina tutti i campi precedentemente aggiunti.
	 */
	public void eliminaCampi()
	{
		setCampi(new ArrayList<CampoOrdinatore>());
	}
	
	/**
	 * Elimina il campo dalla lista.
	 * 
	 * @param nomeCampo nome del campo da eliminare 
	 */
	public void eliminaCampo( String nomeCampo )
	{
		this.eliminaCampo(nomeCampo, ASC);
		this.eliminaCampo(nomeCampo, DESC);
	}

	/**
	 * Elimina il campo dalla lista se è definito nella forma <tt>new CampoOrdinatore(nomeCampo, direzione)</tt>
	 * 
	 * @param nomeCampo il nome del campo
	 * @param direzione la direzione con cui il campo da eliminare è definito
	 */
	public void eliminaCampo( String nomeCampo, String direzione )
	{
		int i = campi.indexOf(new CampoOrdinatore(nomeCampo, direzione));
		if (i >= 0)
			campi.remove(i);
	}

	/**
	 * Scambia la direzione da <tt>ASC</tt> a <tt>DESC</tt> e viceversa:
	 * <ul> 
	 * <li> <tt>ASC</tt>=&gt;<tt>DESC</tt>
	 * <li> <tt>DESC</tt>=&gt;<tt>ASC</tt>
	 * <li> default=&gt;<tt>ASC</tt>
	 * </ul>
	 * Se il campo non è presente, la lista viene svuotata e il campo aggiunto in <tt>ASC</tt>.
	 * 
	 * @param nomeCampo nome del campo di cui invertire la direzione
	 */
	public void invertiDirezioneCampo( String nomeCampo )
	{
		//se è presente il campoOrdinatore con l'ASC, lo modifico e metto DESC.
		if ( campi.contains( new CampoOrdinatore(nomeCampo, ASC) ))
		{               
	        this.eliminaCampo(nomeCampo, ASC);
	        this.aggiungiCampo(nomeCampo, DESC);
	    }
		//se è presente il campoOrdinatore con il DESC, viene eliminato e
		//lo aggiungo con il parametro dell'ordinamento invertito (ordinamento su quel campo).
		else if ( campi.contains( new CampoOrdinatore(nomeCampo, DESC) ))
		{               
	        this.eliminaCampo(nomeCampo,DESC);
	        this.aggiungiCampo(nomeCampo, ASC);
	    }
		//se il campo non c'è svuoto la lista e lo aggiungo
		else
		{
			this.eliminaCampi();
			this.aggiungiCampo(nomeCampo, ASC);
		}
	    
	}

	/**
	 * Restituisce la lista di ordinatori nella forma toString concateda da "#".
	 * 
	 * @return delle la forma
	 * <pre><tt>	<campo1>=<direzione1>#<campo2>=<direzione2>#...#<campoN>=<direzioneN></pre>
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		for( int i=0; i < campi.size(); i++ )
		{
			CampoOrdinatore campo = campi.get(i);
			
			sb.append(campo.getNomeCampo()).append("=").append(campo.getDirezione());
			if (i+1 < campi.size() )
				sb.append("#");
		}
		
		return sb.toString();
	}

	public boolean hasElements()
	{
		ArrayList<CampoOrdinatore> lista = getCampi();
		
		if (lista == null || lista.size()==0)
			return false;
		
		return true;
	}
	
	/**
	 * Update del valore di ordinamento
	 * 
	 * @param nomeCampo contiene il nome del campo da ordinare
	 */
	public void update(String nomeCampo)
	{
		if (StringUtil.clean(nomeCampo)!=null)
			invertiDirezioneCampo(nomeCampo);
	}

	
	//### metodo main per fare i test
	public static void main(String args[])
	{
		Ordinatore ord = new Ordinatore();
		
		ord.aggiungiCampo( "nome" );
		ord.aggiungiCampo( "cognome", DESC );
		ord.aggiungiCampo( "eta", DESC );
		
		System.out.println("\n" + ord.toString() );
		
		ord.eliminaCampo("nome");
		System.out.println("\n" + ord.toString() );
		
		ord.eliminaCampo("cognome", DESC);
		System.out.println("\n" + ord.toString() );
	}
}
