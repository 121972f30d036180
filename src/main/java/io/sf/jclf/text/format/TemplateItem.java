package io.sf.jclf.text.format;

/**
 * It is a template item. It holds a format definition and a name.
 */
public class TemplateItem {
	private ObjectFormat format = null;
	private String name = null;
	private int pos = 0;

	/**
	 * Creates a new TemplateItem instance. The parameter format may not be null.
	 */
	public TemplateItem(String name, ObjectFormat format, int pos) {
		// toString and formatting rely on format being present; name is not checked and toString
		// reads its length.
		if (format == null)
			throw new NullPointerException("format is null");
		this.format = format;
		this.name = name;
		this.pos = pos;
	}

	public String getName() {
		return name;
	}

	public ObjectFormat getFormat() {
		return format;
	}

	public int getPos() {
		return pos;
	}

	public String toString() {
		String f = format.toString();
		StringBuilder b = new StringBuilder(f.length() + name.length() + 3);
		b.append('{').append(name);
		// An empty format string adds no comma, giving "{name}".
		if (f.length() > 0)
			b.append(',').append(f);
		b.append('}');
		return b.toString();
	}
}
