/*
 * The tests fill FormatPrinter templates in three ways: from a Map by item name, from an Object[]
 * by position, and from the current row of a ResultSet by column name. Each compares the whole
 * output string. The default Locale is switched to ROOT before all tests and put back after them,
 * so every expected separator is a point unless symbols are passed in. Other tests cover the
 * template's toString, samples, the null text and changing DecimalFormatSymbols on an existing
 * printer.
 */
package io.sf.jclf.text.format;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The jobs of <code>FormatPrinter</code>: templates filled from a Map, an
 * Object[] and a ResultSet row, samples, null values and decimal separators.
 */
public class FormatPrinterTest {

	private static Locale defaultLocale;

	// dates and the default decimal separator follow the default Locale
	@BeforeAll
	public static void useRootLocale() {
		defaultLocale = Locale.getDefault();
		Locale.setDefault(Locale.ROOT);
	}

	@AfterAll
	public static void restoreLocale() {
		Locale.setDefault(defaultLocale);
	}

	@Test
	public void fillsTemplateFromNamedValues() throws Exception {
		// "${note}" has no spec, and "$ each" shows a '$' without '{' staying literal text.
		FormatPrinter p = new FormatPrinter("Item ${name, -6s} costs ${price, 4d} $ each, ${note}.");
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("name", "pen");
		m.put("price", 12);
		m.put("note", "new");
		// "-6s" pads "pen" on the right to six characters; "4d" pads 12 on the left to four.
		assertEquals("Item pen    costs   12 $ each, new.", p.format(m));
		// toString keeps only the literal text, with every item printing nothing.
		assertEquals("Item  costs  $ each, .", p.toString());
		assertTrue(p.hasArguments());
		Iterator<TemplateItem> it = p.getFormats();
		// An item's own text drops the '$' and the space after the comma.
		assertEquals("{name,-6s}", it.next().toString());
		assertEquals("price", it.next().getName());
		assertEquals("{note}", it.next().toString());
	}

	@Test
	public void fillsTemplateFromArrayInOrder() throws Exception {
		FormatPrinter p = new FormatPrinter("${a, 3d}|${b}|${c, x}");
		// The 'x' spec prints 255 as hex "ff".
		assertEquals("  7|ok|ff", p.format(new Object[] { 7, "ok", 255 }));
		// With only two values, the third item gets the default null text, which prints empty.
		assertEquals("  7|ok|", p.format(new Object[] { 7, "ok" }));
	}

	@Test
	public void fillsTemplateFromResultSetRows() throws Exception {
		// The in-memory H2 database lasts only as long as this connection.
		try (Connection c = DriverManager.getConnection("jdbc:h2:mem:")) {
			c.createStatement().execute(
					"CREATE TABLE item (title VARCHAR(20), price DOUBLE, qty INT, sold DATE)");
			try (PreparedStatement ps = c.prepareStatement("INSERT INTO item VALUES (?, ?, ?, ?)")) {
				ps.setString(1, "pen");
				ps.setDouble(2, 1.5);
				ps.setInt(3, 12);
				ps.setDate(4, Date.valueOf("2026-03-01"));
				ps.executeUpdate();
				ps.setString(1, "ink");
				ps.setDouble(2, 12.25);
				ps.setInt(3, 3);
				ps.setDate(4, Date.valueOf("2026-12-24"));
				ps.executeUpdate();
			}
			FormatPrinter p = new FormatPrinter("${title, -4s}|${price, 6.2f}|${qty, 3d}|${sold, yyyy-MM-ddD}");
			ResultSet rs = c.createStatement().executeQuery("SELECT * FROM item ORDER BY sold");
			// format reads the row the cursor is on, so next must run first; ORDER BY sold fixes
			// which row comes first.
			rs.next();
			assertEquals("pen |  1.50| 12|2026-03-01", p.format(rs));
			rs.next();
			assertEquals("ink | 12.25|  3|2026-12-24", p.format(rs));
		}
	}

	@Test
	public void printsSamples() throws Exception {
		// The expected sample for "5s" is 18 characters, while "3.7s" yields exactly its precision
		// of 7.
		assertEquals(18, ((String) ObjectFormat.create("5s").sample()).length());
		assertEquals(7, ((String) ObjectFormat.create("3.7s").sample()).length());
		assertTrue(ObjectFormat.create("D").sample() instanceof java.util.Date);
		// items that share a name share one sample
		String s = new FormatPrinter("[${a, 8T}|${b, 3d}|${a, 8T}]").sample();
		// The back-reference \1 requires the third field to repeat the first eight characters.
		assertTrue(s.matches("\\[(.{8})\\|.{3}\\|\\1\\]"), s);
	}

	@Test
	public void printsNullValues() throws Exception {
		String t = "<${a, 5.2f}|${b}|${c, 3d}>";
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("a", null);
		m.put("c", 4);
		// Without a null text, both the null "a" and the absent key "b" print nothing.
		assertEquals("<||  4>", new FormatPrinter(t).format(m));
		assertEquals("<-|-|  4>", new FormatPrinter(t, "-").format(m));
		// A null null-text prints each item's own text instead.
		assertEquals("<{a,5.2f}|{b}|  4>", new FormatPrinter(t, (String) null).format(m));
	}

	@Test
	public void usesLocaleDecimalSeparator() throws Exception {
		// German symbols turn the decimal point into a comma for both the f and the e item.
		FormatPrinter p = new FormatPrinter("${a, 8.2f} ${b, .3e}", DecimalFormatSymbols.getInstance(Locale.GERMANY));
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("a", 12.44);
		m.put("b", 31415.9);
		assertEquals("   12,44 3,142e+04", p.format(m));
		p.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
		assertEquals("   12.44 3.142e+04", p.format(m));
		assertEquals("12,4", FloatFormat.create(".1f", Locale.GERMANY).format(12.44));
	}
}
