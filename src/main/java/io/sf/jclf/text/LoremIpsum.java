package io.sf.jclf.text;

/**
 * Generates lorem-ipsum placeholder text, as used for sample output.
 *
 * @see io.sf.jclf.text.format.StringFormat
 * @see io.sf.jclf.text.format.TextFormat
 */
public class LoremIpsum {
	private static final String TEXT = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, "
			+ "sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. ";

	/**
	 * Return placeholder text of exactly the specified length. The text is
	 * repeated as often as needed and cut at the length.
	 *
	 * @param length
	 *            the number of characters to return
	 * @return the placeholder text
	 */
	public String toString(int length) {
		// A negative length throws here, because a StringBuilder capacity cannot be negative.
		StringBuilder b = new StringBuilder(length);
		while (b.length() < length)
			b.append(TEXT);
		// The last append may overshoot by up to one TEXT; this cuts it back to exactly length
		// characters.
		b.setLength(length);
		return b.toString();
	}
}
