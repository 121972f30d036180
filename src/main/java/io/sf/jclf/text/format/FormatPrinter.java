package io.sf.jclf.text.format;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class handles a single text template String for generating specially
 * formatted Strings containing serialized (possibly formatted) data objects.
 * The data objects can be specified as Named Items of name-object pairs, as
 * object arrays or as JDBC resultsets, by using the following methods:
 * <div>
 * <ul>
 * <li>{@link #format(ResultSet)},
 * <li>{@link #format(Object[])},
 * <li>{@link #format(Map)}</li>
 * </ul>
 * </div>
 * <p>
 * The specified template String uses the following formatting syntax.
 * 
 * <pre>
 * ${Argument_name}
 * ${name, TIPO_FLAGS_conversion}
 * </pre>
 * 
 * where:
 * <ul>
 * <li><code>Argument_name</code> is the name of the column or map key whose
 * value is formatted;</li>
 * <li><code>TIPO_FLAGS_conversion</code> is the way the corresponding object
 * will be output as String, according to the rules of the {@link ObjectFormat}
 * class;</li>
 * <li>if a conversion specifier is not present (<code>${name}</code>),
 * <code>%s</code> is assumed as a default.</li>
 * </ul>
 * <div>Remarks.
 * <ul>
 * <li>It is possible to include printf()-style arguments as <code>%s</code>, to
 * be interpreted later in other steps of processing;</li>
 * <li>The <code>Object</code> arrays should respect the order of the Named
 * Items in the template. Use the {@link #format(Object[])} method to generate a
 * formatted result by means of an Object array.</li>
 * </ul>
 * </div>
 */
public class FormatPrinter {
	/**
	 * The formatting template String.
	 */
	protected String formato;

	/**
	 * A list of #TemplateItem objects to be (possibly) substituted to the
	 * corresponding named arguments in the text template String.
	 */
	protected List<TemplateItem> items = new ArrayList<TemplateItem>();
	/**
	 * When this is null, a null value prints the item's own toString() instead.
	 */
	private String nullStrText = null;
	private DecimalFormatSymbols symbols;

	/**
	 * Create a new <code>FormatPrinter</code> object with the specified String
	 * template. The default DecimalFormatSymbols object of the default Locale
	 * will be used for formatting the arguments during the
	 * <code>format()</code> method calls.
	 * 
	 * @param formato
	 *            - a formatting template using Named Items of the form
	 *            <code>${name, f_sp}</code>
	 * @throws SpecParsingException
	 *             if any known flags were not correctly set
	 */
	public FormatPrinter(String formato) throws SpecParsingException {
		// Null values print as an empty string with this constructor.
		this(formato, new DecimalFormatSymbols(), "");
	}

	/**
	 * Create a new <code>FormatPrinter</code> object with the specified String
	 * template and the specified DecimalFormatSymbols object for formatting the
	 * arguments during the <code>format()</code> method calls.
	 * 
	 * @param formato
	 *            - a formatting template using Named Items of the form
	 *            <code>${name, f_sp}</code>
	 * @throws SpecParsingException
	 *             if any known flags were not correctly set
	 */
	public FormatPrinter(String formato, DecimalFormatSymbols symbols) throws SpecParsingException {
		this(formato, symbols, "");
	}

	/**
	 * Create a new <code>FormatPrinter</code> object with the specified String
	 * template and the specified String for formatting <code>null</code> values
	 * in arguments during the <code>format()</code> method calls.
	 * 
	 * @param formato
	 *            - a formatting template using Named Items of the form
	 *            <code>${name, f_sp}</code>
	 * @throws SpecParsingException
	 *             if any known flags were not correctly set
	 */
	public FormatPrinter(String formato, String nullStrText) throws SpecParsingException {
		this(formato, new DecimalFormatSymbols(), nullStrText);
	}

	/**
	 * Create a new <code>FormatPrinter</code> object with the specified String
	 * template, String for formatting <code>null</code> values and
	 * DecimalFormatSymbols object during the <code>format()</code> method calls.
	 * 
	 * @param formato
	 *            - a formatting template using Named Items of the form
	 *            <code>${name, f_sp}</code>
	 * @param symbols
	 *            - a DecimalFormatSymbols object for the floating point
	 *            formats
	 * @param nullStrText
	 *            - a String for <code>null</code> values in arguments.
	 * @throws SpecParsingException
	 *             if any known flags were not correctly set
	 */
	public FormatPrinter(String formato, DecimalFormatSymbols symbols, String nullStrText)
			throws SpecParsingException {
		this.nullStrText = nullStrText; // null values print nullStrText, or the
										// item itself if nullStrText == null
		this.symbols = symbols;
		this.formato = formato;

		// Strips every "${...}" from the template and records, for each item, the offset in the
		// stripped text where its value goes. For example, "a${x}b" is stored as "ab", with x at
		// position 1.
		StringBuilder b = new StringBuilder(formato.length());
		int pos = 0;
		int firstPos;
		// A '$' that is not immediately followed by '{' is copied as literal text.
		while ((firstPos = this.formato.indexOf('$', pos)) >= 0) {
			int secondPos;
			b.append(formato.substring(pos, firstPos));
			secondPos = firstPos + 1;
			firstPos = formato.indexOf('{', secondPos);
			// With no '{' anywhere further on, the '$' is kept and scanning resumes right after
			// it.
			if (firstPos == -1) {
				b.append('$');
				pos = secondPos;
				continue;
			}
			if (secondPos == firstPos) {
				secondPos = firstPos + 1;
				// The item ends at the first '}', so names and specs cannot contain '}'. A missing
				// '}' makes the constructor throw.
				pos = formato.indexOf('}', secondPos);
				if (pos < 0)
					throw new SpecParsingException("Unmatched '${' pair at char " + secondPos);
				String nameType = formato.substring(secondPos, pos);
				int commapos = nameType.indexOf(',');
				// The insertion point is the length of the stripped text so far. Adjacent items
				// therefore share the same position, in template order.
				int curpos = b.length();
				StringFormat strtype;
				if (commapos < 0) {
					strtype = new StringFormat();
					strtype.setFormat("s");
					TemplateItem fp = new TemplateItem(nameType.trim(), strtype, curpos);
					items.add(fp);
				} else {
					// Everything after the first comma is the spec. ObjectFormat.create chooses
					// the formatter by its last char. The name is the trimmed text before the
					// comma.
					String s = nameType.substring(commapos + 1).trim();
					ObjectFormat fs = ObjectFormat.create(s);
					// This also covers ExponentFormat, which extends FloatFormat, so e-formats use
					// this printer's decimal separator too.
					if (fs instanceof FloatFormat)
						((FloatFormat) fs).setDecimalFormatSymbols(symbols);
					TemplateItem fp = new TemplateItem(nameType.substring(0, commapos).trim(), fs, curpos);
					items.add(fp);
				}
			} else {
				// A '{' exists later but not right after '$'. The '$' is kept, and pos is set so
				// that the increment below resumes scanning just after it.
				b.append('$');
				pos = secondPos - 1;
			}
			// After an item, pos points at its '}'. The increment skips that '}' so it is not
			// copied into the text.
			pos++;
		}
		b.append(formato.substring(pos));
		this.formato = b.toString();
	}

	/**
	 * Format a JDBC <code>ResultSet</code> according to the rules of the class
	 * using the field values. References to the column names in the Named Item
	 * symbols render the values that will be generated according to the field
	 * type.
	 * 
	 * @param rs
	 *            - the JDBC ResultSet object to be formatted
	 * @return the formatted String
	 * @throws SQLException
	 *             if a ResultSet column is accessed incorrectly
	 */
	public String format(ResultSet rs) throws SQLException {
		// Items are in template order with non-decreasing positions. The stripped text is copied
		// in slices between them, with each value inserted at its slice boundary.
		int prev = 0;
		Object objValue;
		int n = formato.length();
		StringBuilder b = new StringBuilder((int) (n * 1.2));
		for (TemplateItem f : items) {
			int np = f.getPos();
			b.append(formato.substring(prev, np));
			// Each item reads its column by name, so the same column may appear more than once in
			// the template.
			objValue = rs.getObject(f.getName());
			if (objValue instanceof Date)
				objValue = new java.util.Date(((Date) objValue).getTime());
			addFormattedObject(b, f, objValue);
			prev = np;
		}
		if (prev < n)
			b.append(formato.substring(prev));
		return b.toString();
	}

	/**
	 * Format a <code>Map&lt;String, ?&gt;</code> structure according to the
	 * content of the map and to the rules of the class. References to the
	 * symbols in the Named Item are mapped to the corresponding field values.
	 * 
	 * @param m
	 *            - the set of data objects to be formatted
	 * @return the data-formatted String
	 */
	public String format(Map<String, ? extends Object> m) {
		int prev = 0;
		Object objValue;
		int n = formato.length();
		StringBuilder b = new StringBuilder((int) (n * 1.2));
		for (TemplateItem f : items) {
			int np = f.getPos();
			b.append(formato.substring(prev, np));
			// A missing key and a null value both take the null-value path.
			objValue = m.get(f.getName());
			addFormattedObject(b, f, objValue);
			prev = np;
		}
		if (prev < n)
			b.append(formato.substring(prev));
		return b.toString();
	}

	/**
	 * Format an <code>Object[]</code> array structure according to the rules of
	 * the class. The array elements are assigned to the Named Items in order.
	 * 
	 * @param o
	 *            - the array of data objects to be formatted
	 * @return the data-formatted String
	 */
	public String format(Object[] o) {
		int prev = 0;
		int n = formato.length();
		StringBuilder b = new StringBuilder((int) (n * 1.2));
		int i = 0;
		// stop at whichever runs out first: items or array elements
		for (Iterator<TemplateItem> it = items.iterator(); it.hasNext() && i < o.length;) {
			TemplateItem f = it.next();
			int np = f.getPos();
			b.append(formato.substring(prev, np));
			addFormattedObject(b, f, o[i++]);
			prev = np;
		}
		// If the array is shorter than the item list, the remaining items print nothing at all,
		// not even the null text. Only the text after the last filled item is appended.
		if (prev < n)
			b.append(formato.substring(prev));
		return b.toString();
	}

	/**
	 * Format according to the current rules making sample data objects. A
	 * serialized sample of current test data is thus obtained.
	 * 
	 * @return the data-formatted String
	 */
	public String sample() {
		// Samples are keyed by name. Items that share a name all print the sample made for the
		// last of them.
		Map<String, Object> test = new HashMap<String, Object>();
		Iterator<TemplateItem> it = getFormats();

		while (it.hasNext()) {
			TemplateItem ff = it.next();
			ObjectFormat f = ff.getFormat();
			test.put(ff.getName(), f.sample());
		}
		return format(test);
	}

	/**
	 * Add a formatted Object to the specified Stringbuilder.
	 * 
	 * @param b
	 *            the StringBuilder to append to
	 * @param p
	 *            the Named Item whose format is used
	 * @param o
	 *            the value to format
	 */
	protected void addFormattedObject(StringBuilder b, TemplateItem p, Object o) {
		// Formatting failures are rethrown as a RuntimeException naming the item and its value,
		// with the original as the cause.
		if (o != null)
			try {
				String s = p.getFormat().format(o);
				b.append(s);
			} catch (RuntimeException re) {
				throw new RuntimeException("Cannot format object of name " + p.getName() + ", value: "
						+ (o == null ? "null" : o.toString()), re);
			}
		else if (nullStrText != null)
			b.append(nullStrText);
		else
			b.append(p.toString());
	}

	/**
	 * Return the pairs (name, format) to be substituted into the template
	 * String. This list will be empty if no Named Items were set up in the text
	 * template String.
	 * 
	 * @return the list of pairs (name, format) that were set up in the text
	 *         template String
	 */
	public Iterator<TemplateItem> getFormats() {
		return items.iterator();
	}

	/**
	 * Return whether any Named Items were previously set up in the associated
	 * text template String.
	 * 
	 * @return whether Named Items were set up in the text template String
	 */
	public boolean hasArguments() {
		return !items.isEmpty();
	}

	/**
	 * Set the <code>DecimalFormatSymbols</code> object to be used.
	 * 
	 * @param symbols
	 *            the DecimalFormatSymbols object
	 */
	public void setDecimalFormatSymbols(DecimalFormatSymbols symbols) {
		// This printer keeps a clone, while the FloatFormat items below receive the argument
		// object itself. Any exception from clone, including one from a null argument, is
		// swallowed, and the previous symbols are kept.
		try {
			this.symbols = (DecimalFormatSymbols) symbols.clone();
		} catch (Exception ex) {
		}
		Iterator<TemplateItem> it = getFormats();
		while (it.hasNext()) {
			TemplateItem pf = it.next();
			ObjectFormat format = pf.getFormat();
			if (format instanceof FloatFormat)
				((FloatFormat) format).setDecimalFormatSymbols(symbols);
		}
	}

	/**
	 * Return the <code>DecimalFormatSymbols</code> object used in this
	 * <code>FormatPrinter</code> instance.
	 * 
	 * @return a DecimalFormatSymbols object
	 */
	public DecimalFormatSymbols getDecimalFormatSymbols() {
		return symbols;
	}

	/**
	 * Return the template text of this <code>FormatPrinter</code> instance,
	 * with the Named Items removed.
	 * 
	 * @return the template text
	 */
	public String toString() {
		// This is the stripped template without any "${...}" items. Item positions refer to
		// offsets in this text.
		return formato;
	}
}
