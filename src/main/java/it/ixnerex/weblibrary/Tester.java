package it.ixnerex.weblibrary;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Classe di prova.
 */
public class Tester {
	
	
	/**
	 * Prints the sample value 2343224.5698 rounded to two decimals, with no trailing newline.
	 */
	public static void main(String[] args) {
		
		System.out.print(new DecimalFormat("#.00").format(new BigDecimal("2343224.5698")));
	}
}
