package io.sf.jclf.text.format;

import java.util.Random;

/**
 * Generates the hexadecimal String representations of an input Java data object
 * (Long, Integer). Supported format specifiers are:
 * <ul>
 * <li><code>%[-][Width][.Prec]x</code></li>
 * </ul>
 * 
 * <div>Remarks.
 * <ul>
 * <li>Prec is the minimal number of digits, padded with zeros; for example,
 * for an Long object of value 511 the String representation with
 * &quot;%x&quot; is &quot;1ff&quot;.</li>
 * </ul>
 * </div>
 * 
 * @see java.text.Format
 * @see io.sf.jclf.text.format.FormatPrinter
 */
public class HexFormat extends NumberFormat {
	/**
	 * Create a new <code>HexFormat</code> object with the minimal precision set
	 * to 1.
	 */
	public HexFormat() {
		super();
		// The minimum digit count is 1, so zero prints as "0".
		precision = 1;
	}

	/**
	 * Format a Java object according to the specifier set by
	 * #setFormat(String). Only Integer and Long objects are supported. For
	 * example, for an Long object of value 511 the String representation is
	 * &quot;1ff&quot;.
	 * 
	 * @param o
	 *            the object to be serialized
	 * @return the formatted String
	 * @throws IllegalArgumentException
	 *             if the specified Object is not of a numeric (Long, Integer)
	 *             type
	 */
	public String format(Object o) {
		if (!(o instanceof Integer) && !(o instanceof Long))
			throw new IllegalArgumentException("Object must be an Integer or a Long");
		StringBuilder b = new StringBuilder(14);
		// longValue sign-extends, so a negative value prints its 64-bit two's complement. For
		// example, -1 gives "ffffffffffffffff".
		String longString = Long.toHexString(((Number) o).longValue()).trim();
		// Zero-pads up to precision digits. For example, 511 with precision 4 gives "01ff".
		rightAppend(b, longString, '0', precision, 0);
		String s;
		// A width of 0 means no justification. A longer result is cut to width and marked with
		// '%'.
		if (width <= 0)
			s = b.toString();
		else if (ralign)
			s = ObjectFormat.rightJustify(b.toString(), ' ', width, '%');
		else
			s = ObjectFormat.leftJustify(b.toString(), ' ', width, '%');
		return s;
	}

	@Override
	public Object sample() {
		return new Random().nextInt();
	}
}
