package io.sf.jclf.text.format;

import java.util.Random;

/**
 * Generates Strings representing Integer, Short and Long objects as decimal
 * integer numbers.
 * <p>
 * This class uses the following format specification:
 * <ul>
 * <li><code>%[-][+][0][Width][.Prec]{d | i | u}</code></li>
 * <li>A minus sign - (hyphen) forces left-justification (right-justification is
 * default).</li>
 * <li>A 0 forces zero-padding instead of space padding, valid only when right
 * justification is used.</li>
 * <li>A + forces a plus symbol to appear with every positive number or zero
 * value. Negative numbers always imply a minus sign.</li>
 * <li>The Width is an optional field representing the total number of
 * characters to be printed. A longer result is truncated and marked with a
 * leading or trailing <code>%</code>.</li>
 * <li>The Prec is an optional field representing the minimal number of
 * characters of the number, which is padded with zeros to reach it. With a
 * precision of 0, a zero value prints nothing.</li>
 * <li>Variable-length format specifiers, in the form <code>%.2:2f</code>, etc.
 * are <i>not</i> supported.</li>
 * </ul>
 * The conversion specifiers <code>i</code> and <code>u</code> are treated
 * exactly as <code>d</code>. Hexadecimal and octal numbers are given by the
 * <code>%x</code> and <code>%o</code> specifiers, handled by
 * <code>HexFormat</code> and <code>OctalFormat</code>.
 * 
 * @see java.text.Format
 * @see io.sf.jclf.text.format.FormatPrinter
 */
public class IntegerFormat extends NumberFormat {
	/**
	 * Create a new <code>IntegerFormat</code> object with the minimal field
	 * precision set to 1.
	 */
	public IntegerFormat() {
		super();
		// The minimum digit count is 1, so zero prints as "0" unless the precision is explicitly
		// 0.
		precision = 1;
	}

	/**
	 * Format a data object according to the specifier set by #setFormat(). Only
	 * Integer, Short and Long objects are supported.
	 * <p>
	 * In this implementation, the following flags are understood:
	 * <ul>
	 * <li>"+"</li>
	 * <li>"0"</li>
	 * <li>"-"</li>
	 * </ul>
	 * 
	 * @param o
	 *            the object to be serialized
	 * @return the formatted String
	 * @throws IllegalArgumentException
	 *             if the specified Object is not of a numeric (Integer, Short,
	 *             Long) type
	 */
	public String format(Object o) {
		if (!(o instanceof Integer) && !(o instanceof Long) && !(o instanceof Short))
			throw new IllegalArgumentException("Object must be an Integer, Short or Long");
		StringBuilder b = new StringBuilder(14);
		String s = o.toString();
		// A zero value with precision 0 prints no digits. With a width, it becomes width fill
		// chars.
		if (precision != 0 || !s.equals("0")) {
			if (signpre && s.charAt(0) != '-')
				s = '+' + s;
			// The sign comes first, and the zeros of the precision and of the '0' flag go between
			// it and the digits.
			int signLen = Character.isDigit(s.charAt(0)) ? 0 : 1;
			b.append(s, 0, signLen);
			rightAppend(b, s.substring(signLen), '0', precision, 0);
			if (ralign && zeropadding)
				for (int i = b.length(); i < width; i++)
					b.insert(signLen, '0');
		}
		if (width > 0) {
			if (ralign) {
				char toAppend = ' ';
				if (zeropadding)
					toAppend = '0';
				// An overflowing result keeps its last width-1 chars after a leading '%'. For
				// example, 12345 in width 3 gives "%45", or "12%" when left-justified.
				s = ObjectFormat.rightJustify(b.toString(), toAppend, width, '%');
			} else
				s = ObjectFormat.leftJustify(b.toString(), ' ', width, '%');
		} else
			s = b.toString();
		return s;
	}

	/**
	 * Return the String representation of this <code>IntegerFormat</code>
	 * instance.
	 * 
	 * @return the number format serialization
	 */
	public String toString() {
		StringBuilder b = new StringBuilder();
		if (!ralign)
			b.append('-');
		if (width != 0)
			b.append(width);
		// A precision equal to the width is not written back.
		if (precision > 0 && precision != width)
			b.append('.').append(precision);
		b.append('d');
		return b.toString();
	}

	@Override
	public Object sample() {
		// The sample is an Integer over the full int range, including negatives.
		return new Random().nextInt();
	}
}
