package io.sf.jclf.doc.style;

/**
 * An element whose content can be aligned horizontally within its field.
 *
 * @see io.sf.jclf.text.format.ObjectFormat
 */
public interface Alignable {

	/**
	 * Set the horizontal alignment: 1 for left, 2 for right.
	 *
	 * @param a
	 *            the horizontal alignment
	 */
	void align(int a);

	/**
	 * Return the horizontal alignment: 1 for left, 2 for right.
	 *
	 * @return the horizontal alignment
	 */
	int getAlignment();
}
