package it.ixnerex.weblibrary.util.list;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Implementa una lista di stringhe con il metodo <tt>toString()</tt>. Il toString()
 * separerà i valori con uno specifico <i>separatore</i>. Usare questa lista al posto
 * di ArrayList&lt;String&gt;.
 * 
 * I costruttori implementano gli stessi costruttori di ArrayList.
 */
public class ArrayListCustom extends ArrayList<String>
{
	/**
	 * Separatore dei messaggi
	 */
	private static final String MSG_SEPARATOR = "<br/>";
	
	/**
	 * costruttore base
	 */
	public ArrayListCustom()
	{
		super();
	}
	
	/**
	 * Costruttore che accetta una collezione come parametro.
	 * 
	 * @param c tipo <tt>Collection&lt;? extends String&gt;</tt>
	 */
	public ArrayListCustom(Collection<? extends String> c)
	{
		super(c);
	}

	/**
	 * Costruttore che crea una lista con la capacità iniziale indicata.
	 * 
	 * @param initialCapacity capacità iniziale della lista
	 */ 
    public ArrayListCustom(int initialCapacity)
    {
        super(initialCapacity);
    }

    /**
     * Restituisce il messaggio con tutti gli elementi della lista, ciascuno seguito
     * dal separatore <tt>MSG_SEPARATOR</tt>, ovvero "&lt;br/&gt;".
     * 
     * @return il messaggio da visualizzare
     */
    public String toString()
    {
    	StringBuffer sb = new StringBuffer();
    	
        for (String messaggio : this)
        	sb.append(messaggio).append(MSG_SEPARATOR);
        
        return sb.toString();
    }
}
