/*
 * Pads values to a fixed width. The instance leftPad fills numbers with leading zeros through a
 * shared DecimalFormat, and the static methods pad strings with any character through
 * String.format.
 */
package it.ixnerex.weblibrary.util.formatters;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class Padder {

	/**
	 * leftPad resets this format's pattern on each call, so concurrent calls on one instance
	 * interfere.
	 */
	DecimalFormat df = new DecimalFormat();

	/**
	 * A String is parsed to BigDecimal and throws if it is not numeric. A pattern of totalLength
	 * zeros makes leftPad(5, "42") give "00042"; longer values are not cut.
	 */
	public String leftPad(int totalLength, Object param) {

		if (param instanceof String) {
			param = new BigDecimal( (String) param);
		}

		StringBuilder fmt = new StringBuilder();

		for (int i = 0; i < totalLength; i++) {

			fmt.append("0");

		}
		df.applyPattern(fmt.toString());

		return df.format(param);

	}

	public static String rightPad(int width, String s) {
		return rightPad(width, s, '0');
	}

	public static String rightPad(int width, String s, char replaceChar) {
		return pad("%1$-", width, s, replaceChar);
	}

	public static String leftPad(int width, String s, char replaceChar) {
		return pad("%1$", width, s, replaceChar);
	}

	private static String pad(String initialFormatter, int width, String s,
			char replaceChar) {
		// rightPad(10, "987", '*') pads to "987" plus seven spaces, then turns them into
		// "987*******". Spaces inside s are replaced too.
		return String.format(initialFormatter + width + "s", s).replace(' ',
				replaceChar);
	}

	public static void main(String[] args) {
		System.out.println(rightPad(10, "987", '*'));
		System.out.print(leftPad(10, "987", '*'));
	}
}
