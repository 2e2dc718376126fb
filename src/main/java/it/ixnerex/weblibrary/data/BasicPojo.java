package it.ixnerex.weblibrary.data;

import java.io.Serializable;

/**
 * Classe base cui possono far riferimento oggetti pojo
 */
public class BasicPojo implements Serializable{

	
}
