package io.sf.jclf.text.format;

/**
 * Generates Strings representing in exponential notation Number objects
 * (Double, Float). This class rounds numbers to the required level of
 * precision using <code>java.lang.Math.round()</code>.
 * 
 * <div>The format specifiers are:
 * <ul>
 * <li><code>%[-][0][numpre]Width[.prec]{e | E}</code></li>
 * <li>If the first flag is - (minus), the result contents are left-justified,
 * rather than right-justified. The default is to right-justify the result
 * contents.</li>
 * <li>If the next flag is 0, the left field is padded (right justified) with
 * zeros rather than white spaces.</li>
 * <li>Width is the total number of expected characters, including the sign,
 * the dot, decimal places and the exponent.</li>
 * <li>Prec is the number of decimal digits to the right of the dot to print
 * through rounding when the value is printed.</li>
 * </ul>
 * <p>
 * Sample formats are "<code>%8.2e</code>", "<code>%08.4e</code>",
 * "<code>%-20.4e</code>". The results are right-justified by default.
 * </div>
 * 
 * <div>Remarks.
 * <ul>
 * <li>Rounding behaviour: this class rounds with java.lang.Math.round.
 * </li>
 * <li>Variable-length format specifiers, in the form <code>%.2:2f</code>, etc.
 * are <i>not</i> supported.</li>
 * <li>The exponent is printed with at least two digits (excluding the
 * sign).</li>
 * </ul>
 * </div>
 * 
 * @see java.text.Format
 * @see io.sf.jclf.text.format.FormatPrinter
 */
public class ExponentFormat extends FloatFormat {

	/**
	 * Create a new <code>ExponentFormat</code> object.
	 */
	public ExponentFormat() {
		super();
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
			throw new IllegalArgumentException("Object must be an Double or a Float");

		return roundExpNumber((Number) o);
	}

	/**
	 * Scales the value into a mantissa by its base-10 exponent, then rounds it at the precision.
	 * For example, with precision 2, 1234.5 gives exp 3, mantissa 1.2345, 123.45 after multiplying
	 * by the factor 100, and 1.23 after rounding.
	 */
	private String roundExpNumber(Number number) {
		double d = number.doubleValue();
		// zero has no logarithm: its exponent is 0
		int exp = d == 0 ? 0 : (int) Math.floor(Math.log10(Math.abs(d)));
		d *= Math.pow(10, -exp);

		long f = getRoundingFactor();
		d = ((double) Math.round(d * f)) / f;
		// a mantissa rounded up to 10 is carried into the exponent
		if (Math.abs(d) >= 10) {
			d /= 10;
			exp++;
		}

		String sign;
		if (d < 0)
			sign = "-";
		else {
			if (signpre)
				sign = "+";
			else
				sign = "";
		}

		final char expsign = exp < 0 ? '-' : '+';
		String expstring = Integer.toString(Math.abs(exp)).trim();
		// Keeps at least two exponent digits: an exponent of 5 becomes "05", while 123 stays as
		// is.
		if (expstring.length() == 1)
			expstring = '0' + expstring;
		// The padding loop below counts the digits after "d." as length minus 2. For example,
		// "1.5" with precision 3 gets two zeros and becomes "1.500".
		String dstring = Double.toString(Math.abs(d)).replace('.',
				getDecimalFormatSymbols().getDecimalSeparator());

		StringBuilder b = new StringBuilder(32);
		b.append(sign).append(dstring);
		// pad the mantissa with zeros up to the precision
		for (int i = dstring.length() - 2; i < precision; i++)
			b.append('0');
		if (tipo == 'e') {
			b.append('e').append(expsign).append(expstring);
		} else {
			b.append('E').append(expsign).append(expstring);
		}

		String result = b.toString();
		// The width includes the sign, mantissa and exponent. Zero padding applies only to a
		// right-justified field.
		if (ralign) {
			if (zeropadding) {
				// the zeros go between the sign and the digits
				for (int i = result.length(); i < width; i++)
					b.insert(sign.length(), '0');
				result = b.toString();
			} else {
				result = expandLeftToWidth(result, ' ');
			}
		} else {
			result = expandRightToWidth(result);
		}
		return result;
	}
}
