package io.sf.jclf.text.format;

import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

/**
 * Generates Strings representing Float and Double Number objects in
 * fixed-point notation.
 * <p>
 * This class uses the following format specification:
 * <ul>
 * <li><code>%[-][0][#][Width][.Prec]{f | g | G}</code></li>
 * <li>Any of the flags is optional.</li>
 * <li>If a minus sign - (hyphen) is specified, the result will be
 * left-justified, rather than right-justified.</li>
 * <li>A sharp symbol # forces the result to contain the decimal separator,
 * even if no digits follow it. If # is not specified and there are no decimal
 * digits, the decimal separator is not printed.</li>
 * <li>If a 0 symbol (zero) is specified, zero padding will be used in the left
 * field of a right-justified result, rather than space padding.</li>
 * <li>The Width is an optional field representing the total number of
 * characters of the result String, including the sign. If the total length is
 * greater than the specified width, further padding is ignored.</li>
 * <li>The Prec is an optional field specifying the number of digits that you
 * expect after the decimal separator. If the precision is not specified, a
 * default value of 6 is assumed.</li>
 * <li>Variable-length format specifiers, in the form <code>%.2:2f</code>, etc.
 * are <i>not</i> supported.</li>
 * </ul>
 * <p>
 * Sample formats are <code>%8.2f</code>, <code>%-8.2f</code> and
 * <code>%08.2f</code>; with '.' as decimal separator, 12.44 is printed as
 * "<code>   12.44</code>", "<code>12.44   </code>" and
 * "<code>00012.44</code>".
 * 
 * <div>Remarks.
 * <ul>
 * <li>Rounding behaviour: this class rounds with java.lang.Math.round.
 * </li>
 * <li>Negative widths and precision produce unspecified results.</li>
 * </ul>
 * </div>
 * 
 * @see java.text.Format
 * @see io.sf.jclf.text.format.FormatPrinter
 */
public class FloatFormat extends NumberFormat {
	/**
	 * Set by the '#' flag. It forces the decimal separator to be printed even when the precision
	 * leaves no decimal digits.
	 */
	protected boolean numpre = false;
	/**
	 * Only the decimal separator is read from these symbols.
	 */
	private DecimalFormatSymbols symbols;

	/**
	 * Create a new <code>FloatFormat</code> object with a 6-digit precision.
	 */
	public FloatFormat() {
		super();
		// The default precision is 6. setFormat replaces it only when the spec contains a '.'.
		precision = 6;
		symbols = new DecimalFormatSymbols();
	}

	/**
	 * Create a new <code>FloatFormat</code> using the specified format
	 * specification String. The system's appropriate DecimalFormatSymbols for
	 * the specified Locale will be used.
	 * 
	 * @param spec
	 *            the format specifier similar to those used by <code>
	 * printf()</code>
	 * @param l
	 *            the desired Locale
	 * @throws SpecParsingException
	 *             if any known flags were not correctly set
	 */
	public static FloatFormat create(String spec, Locale l) throws SpecParsingException {
		return create(spec, new DecimalFormatSymbols(l));
	}

	/**
	 * Create a new <code>FloatFormat</code> using the specified format
	 * specification String and the corresponding DecimalFormatSymbols object.
	 * 
	 * @param spec
	 *            the format specifier similar to those used by <code>
	 * printf()</code>
	 * @param symbols
	 *            the desired DecimalFormatSymbols object
	 * @throws SpecParsingException
	 *             if any known flags were not correctly set
	 */
	public static FloatFormat create(String spec, DecimalFormatSymbols symbols) throws SpecParsingException {
		// The spec's last char picks the class. It must be f, g, G, e or E (ExponentFormat is a
		// subclass), otherwise this cast throws ClassCastException.
		FloatFormat instance = (FloatFormat) (ObjectFormat.create(spec));
		instance.setDecimalFormatSymbols(symbols);
		return instance;
	}

	/**
	 * Set the appropriate flags while parsing the format specifier.
	 * 
	 * @param flag
	 *            the char flag
	 * @param pos
	 *            the position of the flag in the flags array
	 * @return true if the flag was recognized
	 */
	protected boolean setFlag(char flag, int pos) {
		// The superclass flags (-, space, + and 0) are tried first. Only '#' is specific to this
		// class.
		if (!super.setFlag(flag, pos)) {
			switch (flag) {
			case '#':
				numpre = true;
				break;
			default:
				return false;
			}
		}
		return true;
	}

	/**
	 * Format according to the specifier set by #setFormat(). Only Double and
	 * Float objects are supported as objects to be formatted.
	 * 
	 * @param o
	 *            an object to be serialized as String
	 * @return the formatted String
	 * @throws IllegalArgumentException
	 *             if the specified Object is not of a numeric (Double, Float)
	 *             type
	 */
	public String format(Object o) {
		if (!(o instanceof Double) && !(o instanceof Float))
			throw new IllegalArgumentException("Object must be a Double or a Float");

		return roundFixedPointNumber((Number) o);
	}

	/**
	 * Multiplies by 10^precision and rounds to a long, so the last precision digits of longString
	 * are the decimals. For example, 12.444 with precision 2 gives 1244, which prints as "12.44".
	 */
	private String roundFixedPointNumber(Number number) {
		long ld = Math.round(number.doubleValue() * getRoundingFactor());
		String longString = Long.toString(ld).trim();
		int l = longString.length();
		// longString.charAt(0) is '-' or a digit now
		if (ld == 0 && precision == 0) {
			StringBuilder b = new StringBuilder(width);
			for (int i = 0; i < width; i++)
				b.append(' ');
			return b.toString();
		}
		// isneg is 0 or 1 and doubles as the offset that skips the '-' in longString.
		int isneg = longString.charAt(0) == '-' ? 1 : 0;
		// auxNeg is 1 whenever a sign char ('-' or '+') will be printed, so the padding counts it.
		int auxNeg = signpre || isneg == 1 ? 1 : 0;
		char dc = symbols.getDecimalSeparator();

		StringBuilder b = new StringBuilder(l >= width ? l + 1 : width + 1);

		/*
		 * CASE 1. l - isneg <= precision: the integer part is "0", followed by
		 * the decimal separator, leading zeroes and the digits of longString.
		 */
		if (l - isneg <= precision) { // 0.00xxx case
			// Case 1 output is sign, "0", separator, leading zeros, then digits. The fixed part is
			// precision + 2 chars plus the sign.
			if (ralign) {
				if (zeropadding) {
					if (isneg == 1)
						b.append('-');
					else if (signpre)
						b.append('+');
					// Example: -0.05 with precision 2 and width 8 gives ld -5. The sign is
					// followed by 3 zeros and then "0.05", which makes "-0000.05".
					for (int i = precision + auxNeg + 2; i < width; i++)
						b.append('0');
				} else {
					for (int i = precision + auxNeg + 2; i < width; i++)
						b.append(' ');
					if (isneg == 1)
						b.append('-');
					else if (signpre)
						b.append('+');
				}
			} else {
				// left-justified
				if (isneg == 1)
					b.append('-');
				else if (signpre)
					b.append('+');
			}
			b.append('0').append(dc);
			// Zeros between the separator and the digits. For example, 0.005 with precision 3
			// gives ld 5, which prints as "0.005".
			for (int i = l - isneg; i < precision; i++)
				b.append('0');
			b.append(longString.subSequence(isneg, l)); // everything but the
														// eventual '-'
			if (!ralign)
				for (int i = b.length(); i < width; i++)
					b.append(' ');
			return b.toString();
			/* CASE 2. l - isneg > precision */
		} else {
			// Splits the rounded digits at the precision. For example, "-1244" with precision 2
			// gives unit "12" and decimal "44".
			CharSequence unit = longString.subSequence(isneg, l - precision);
			CharSequence decimal = longString.subSequence(l - precision, l);
			// subSize counts the unit, the decimals and one separator, but not the sign.
			int subSize = unit.length() + decimal.length() + 1;
			if (ralign) {
				if (decimal.length() > 0) {
					leftPadding(isneg, auxNeg, subSize, b);
					b.append(unit).append(dc).append(decimal);
				} else {
					if (numpre) {
						leftPadding(isneg, auxNeg, subSize, b);
						b.append(unit).append(dc);
					} else {
						// No separator is printed here, so one char less is counted for the
						// padding.
						leftPadding(isneg, auxNeg, subSize - 1, b);
						b.append(unit);
					}
				}
			} else { // left-justified
				if (decimal.length() > 0) {
					if (isneg == 1)
						b.append('-');
					else if (signpre)
						b.append('+');
					b.append(unit).append(dc).append(decimal);
				} else { // no decimal part
					if (numpre) {
						if (isneg == 1)
							b.append('-');
						else if (signpre)
							b.append('+');
						b.append(unit).append(dc);
					} else {
						if (isneg == 1)
							b.append('-');
						else if (signpre)
							b.append('+');
						b.append(unit);
					}
				}
				// Right space-padding
				for (int i = b.length(); i < width; i++)
					b.append(' ');
			}
		}
		return b.toString();
	}

	/**
	 * Pads up to width, counting the sign. Zero padding goes after the sign and space padding
	 * before it, so "-0012.5" and "  -12.5" both occupy the full width.
	 */
	private void leftPadding(int isneg, int auxNeg, int subSize, StringBuilder b) {
		if (zeropadding) {
			if (isneg == 1)
				b.append('-');
			else if (signpre)
				b.append('+');
			for (int i = subSize + auxNeg; i < width; i++)
				b.append('0');
		} else {
			// space padding before the sign
			for (int i = subSize + auxNeg; i < width; i++)
				b.append(' ');
			if (isneg == 1)
				b.append('-');
			else if (signpre)
				b.append('+');
		}
	}

	/**
	 * Set the <code>DecimalFormatSymbols</code> object to be used.
	 * 
	 * @param symbols
	 *            the DecimalFormatSymbols object
	 */
	public void setDecimalFormatSymbols(DecimalFormatSymbols symbols) {
		this.symbols = symbols;
	}

	/**
	 * Return the <code>DecimalFormatSymbols</code> object used in this
	 * <code>FloatFormat</code> instance.
	 * 
	 * @return a DecimalFormatSymbols object
	 */
	public DecimalFormatSymbols getDecimalFormatSymbols() {
		return symbols;
	}

	/**
	 * Return the String representation of this <code>FloatFormat</code>
	 * instance.
	 * 
	 * @return the number format serialization
	 */
	public String toString() {
		StringBuilder b = new StringBuilder();
		if (!ralign)
			b.append('-');
		if (numpre)
			b.append('#');
		if (zeropadding)
			b.append('0');
		if (width != 0)
			b.append(width);
		if (precision >= 0)
			b.append('.').append(precision);
		b.append('f');
		return b.toString();
	}

	@Override
	public Object sample() {
		// The sample value lies in [0, 10).
		return new Random().nextDouble() * 10;
	}
}
