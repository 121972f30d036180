/*
 * Formats only String arguments, justifying them to width with spaces on the side that ralign
 * selects. overchar is passed to the justify helpers along with the text. setFormat rejects any
 * precision, and setFlag turns an unrecognized flag into overchar.
 */
package io.sf.jclf.text.format;

import io.sf.jclf.text.LoremIpsum;

/**
 * It is designed to format raw texts.
 */
public class TextFormat extends ObjectFormat {
	private char overchar = '*';

	public TextFormat() {
		precision = 0;
	}

	protected char setFormat(String spec) throws SpecParsingException {
		char c = super.setFormat(spec);
		if (precision != 0)
			throw new SpecParsingException("This format has no 'precision'");
		return c;
	}

	protected boolean setFlag(char flag, int pos) {
		if (super.setFlag(flag, pos))
			return true;
		// Only a flag in the last position replaces overchar. Earlier unknown flags are ignored,
		// yet they are still reported as handled.
		if (pos == flags.length - 1)
			overchar = flag;
		return true;
	}

	public String format(Object arg) {
		if (!(arg instanceof String))
			throw new IllegalArgumentException("Expected a String but got a "
					+ arg.getClass().getName());
		String str;
		if (this.ralign)
			str = rightJustify((String) arg, ' ', width, overchar);
		else
			str = leftJustify((String) arg, ' ', width, overchar);
		return str;
	}

	public Object sample() {
		return new LoremIpsum().toString(width);
	}
}
