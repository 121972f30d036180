/*
 * Formats any argument as text, taking the first element of a String array or otherwise calling
 * toString, then pads it with spaces to width or cuts it to precision, aligned by ralign.
 * setFormat parses the spec and checks that width and precision agree, toString rebuilds the spec,
 * and sample yields filler text of a fitting length.
 */
package io.sf.jclf.text.format;

import io.sf.jclf.text.LoremIpsum;

/**
 * A basic text formatter. It is responsible for formatting {@link String}
 * objects.
 */
public class StringFormat extends ObjectFormat {

	public StringFormat() {
		precision = 0;
	}

	protected char setFormat(String spec) throws SpecParsingException {
		char c = super.setFormat(spec);
		// A set precision is the maximum length, so a smaller width is allowed but a larger one is
		// not: width 8 with precision 5 is rejected.
		if (precision != 0 && width > precision)
			throw new SpecParsingException(
					"Width is greater than precision at a String format");
		return c;
	}

	public String format(Object arg) {
		String str;
		if (arg instanceof String)
			str = (String) arg;
		else if (arg instanceof String[])
			str = ((String[]) arg)[0];
		else
			str = arg.toString();
		int len = str.length();
		// len only sizes the buffer, leaving room for output up to the precision.
		if (precision > len)
			len = precision;
		StringBuilder buffer = new StringBuilder(len + 20);
		if (this.ralign)
			rightAppend(buffer, str, ' ', width, precision);
		else
			leftAppend(buffer, str, ' ', width, precision);
		return buffer.toString();
	}

	private void leftAppend(StringBuilder sb, String str, char filler,
			int width, int precision) {
		int len = str.length();
		// Padding takes priority over truncation: "abc" at width 5 becomes "abc  ", while
		// "abcdefg" at precision 4, which needs no padding, becomes "abcd".
		if (width != 0 && len < width) { // if necessary add postfix
			int nFills = width - len;
			sb.append(str);
			for (int i = 0; i < nFills; i++)
				sb.append(filler);
		} else if (precision != 0 && len > precision) {
			// truncate to precision
			sb.append(str.substring(0, precision));
		} else
			sb.append(str);
	}

	public String toString() {
		StringBuilder buffer = new StringBuilder(10);
		if (ralign == false) // true if alignment must be to the left.
			buffer.append('-');
		if (width != 0)
			buffer.append(width);
		// Precision is left out when it equals the width, so width 5 with precision 5 on the left
		// gives "-5s".
		if (precision > 0 && width != precision)
			buffer.append('.').append(precision);
		// With right alignment and no width or precision the buffer stays empty, and the empty
		// string is returned with no 's'.
		if (buffer.length() > 0)
			buffer.append('s');
		return buffer.toString();
	}

	public Object sample() {
		if (precision > 0)
			return new LoremIpsum().toString(precision);
		else
			return new LoremIpsum().toString(width * 2 + 8);
	}
}
