package io.sf.jclf.text.format;

/**
 * Thrown when a format specifier or a text template cannot be parsed, or when
 * no formatter exists for the requested class.
 *
 * @see io.sf.jclf.text.format.ObjectFormat
 * @see io.sf.jclf.text.format.FormatPrinter
 */
public class SpecParsingException extends Exception {
	/**
	 * A fixed value keeps serialized instances readable as long as the class shape stays the same.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Create a new <code>SpecParsingException</code> with the specified message.
	 *
	 * @param message
	 *            the detail message
	 */
	public SpecParsingException(String message) {
		super(message);
	}
}
