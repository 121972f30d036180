/*
 * The tests build one formatter per value with ObjectFormat.create, either from a spec string or
 * from a class with two numbers and an optional alignment flag. The expected strings pin down
 * padding, truncation, flags, overflow marks and exponent forms. Alignment is changed through the
 * Alignable view of a formatter that already exists. The error test separates parse failures,
 * which throw SpecParsingException, from wrong value types, which throw at format time.
 */
package io.sf.jclf.text.format;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.sf.jclf.doc.style.Alignable;

import java.sql.Time;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The jobs of <code>ObjectFormat</code> and its subclasses: one value by
 * spec or by class, alignment and the errors a caller sees.
 */
public class ObjectFormatTest {

	/**
	 * Holds the Locale found before the tests so that restoreLocale can put it back.
	 */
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

	/**
	 * Parses the spec on every call, so each assert uses a new formatter and a bad spec surfaces
	 * as SpecParsingException.
	 */
	private static String format(String spec, Object value) throws SpecParsingException {
		return ObjectFormat.create(spec).format(value);
	}

	@Test
	public void formatsOneValueBySpec() throws Exception {
		assertEquals("   ab", format("5S", "ab"));
		assertEquals("abc", format(".3s", "abcdef"));
		// 'T' keeps the rightmost width minus one characters after an overflow mark, so "abcdefgh"
		// in width 5 gives "*" plus "efgh"; the '#' flag replaces that mark.
		assertEquals("*efgh", format("5T", "abcdefgh"));
		assertEquals("#efgh", format("#5T", "abcdefgh"));
		assertEquals("abc   ", format("-6T", "abc"));
		assertEquals("3.141593", format("f", 3.14159265));
		assertEquals("   12.44", format("8.2f", 12.44));
		// The '0' flag pads with zeros after the sign: -12.44 in width 8 gives "-0012.44".
		assertEquals("-0012.44", format("08.2f", -12.44));
		assertEquals("+2.0", format("+.1f", 2.0f));
		// The '#' flag keeps the point even with zero decimals.
		assertEquals("  12.", format("#5.0f", 12.0));
		assertEquals("0.005", format(".3g", 0.005));
		assertEquals("   -0.05", format("8.2G", -0.05));
		assertEquals("0.000000e+00", format("e", 0.0));
		assertEquals(" 1.235e+03", format("10.3e", 1234.5));
		assertEquals("-1.23E-03", format(".2E", -0.00123));
		assertEquals("5.00e+00    ", format("-12.2e", 5.0));
		assertEquals("   42", format("5d", 42));
		assertEquals("42   ", format("-5i", 42L));
		assertEquals("+7", format("+u", 7));
		assertEquals("00042", format("05d", 42));
		// 12345 does not fit in width 3, so '%' marks the overflow and the last two digits "45"
		// follow.
		assertEquals("%45", format("3d", 12345));
		// Precision 0 with the value 0 prints no digits at all.
		assertEquals("", format(".0d", 0));
		// 511 is "1ff"; precision 4 zero-pads it to "01ff", and width 6 then adds two spaces.
		assertEquals("  01ff", format("6.4x", 511));
		assertEquals("ff    ", format("-6x", 255L));
		assertEquals("777", format("o", 511));
		assertEquals("0010 ", format("-5.4o", 8));
		Date d = new GregorianCalendar(2026, Calendar.MARCH, 1).getTime();
		assertEquals("2026-03-01", format("yyyy-MM-ddD", d));
	}

	@Test
	public void createsFormatterByClass() throws Exception {
		// By class, String is left-aligned by default and the fourth argument true right-aligns
		// it; Integer is right-aligned unless false is passed, as the Long case shows.
		assertEquals("ab   ", ObjectFormat.create(String.class, 5, 0).format("ab"));
		assertEquals("   ab", ObjectFormat.create(String.class, 5, 0, true).format("ab"));
		assertEquals("   12.44", ObjectFormat.create(Float.class, 8, 2).format(12.44f));
		assertEquals("   42", ObjectFormat.create(Integer.class, 5, 1).format(42));
		assertEquals("42   ", ObjectFormat.create(Long.class, 5, 1, false).format(42L));
		Date d = new GregorianCalendar(2026, Calendar.MARCH, 1).getTime();
		// The Time class maps to a pattern of day, abbreviated month and year.
		assertEquals("01/Mar/2026", ObjectFormat.create(Time.class, 0, 0).format(d));
	}

	@Test
	public void alignsThroughAlignable() throws Exception {
		ObjectFormat f = ObjectFormat.create("5d");
		Alignable a = f;
		// 1 is left and 2 is right; the change applies to the formatter that already exists.
		a.align(1);
		assertEquals(1, a.getAlignment());
		assertEquals("42   ", f.format(42));
		a.align(2);
		assertEquals(2, a.getAlignment());
		assertEquals("   42", f.format(42));
	}

	@Test
	public void reportsErrors() throws Exception {
		// These specs fail to parse: an unknown conversion, an unclosed item, an unknown flag, a
		// precision above the width for 's', and a precision on 'T'. Object has no formatter.
		assertThrows(SpecParsingException.class, () -> ObjectFormat.create("5q"));
		assertThrows(SpecParsingException.class, () -> new FormatPrinter("a ${b, 5d"));
		assertThrows(SpecParsingException.class, () -> ObjectFormat.create("!5d"));
		assertThrows(SpecParsingException.class, () -> ObjectFormat.create("10.5s"));
		assertThrows(SpecParsingException.class, () -> ObjectFormat.create("5.2T"));
		assertThrows(SpecParsingException.class, () -> ObjectFormat.create(Object.class, 5, 0));
		// The wrong value type is caught only when format runs, as an IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> ObjectFormat.create("5d").format("x"));
		// FormatPrinter wraps that failure in a RuntimeException that names the item and the value
		// and keeps the original as its cause.
		RuntimeException e = assertThrows(RuntimeException.class,
				() -> new FormatPrinter("${n, 5d}").format(Map.of("n", "x")));
		assertEquals("Cannot format object of name n, value: x", e.getMessage());
		assertTrue(e.getCause() instanceof IllegalArgumentException);
	}

	@Test
	public void keepsDocumentedResults() throws Exception {
		// the overflow char is the last flag
		assertEquals("abcd#", format("-#5T", "abcdefgh"));
		// e-formats read their decimal separator
		assertEquals(" 1,235e+03", FloatFormat.create("10.3e", Locale.GERMANY).format(1234.5));
		// The toString of a date formatter returns its spec unchanged.
		assertEquals("yyyy-MM-ddD", ObjectFormat.create("yyyy-MM-ddD").toString());
		assertEquals("D", ObjectFormat.create("D").toString());
		// left-justified fixed point starts at the left edge and fills the width
		assertEquals("-12.44  ", format("-8.2f", -12.44));
		assertEquals("0.050   ", format("-8.3f", 0.05));
		assertEquals("12   ", format("-5.0f", 12.0));
		// by class, the rounding factor follows the precision
		assertEquals("   1.235E+03", ObjectFormat.create(Double.class, 12, 3).format(1234.5));
		// the sign comes before the zeros
		assertEquals("-0042", format("05d", -42));
		// Precision counts digits only, so -5 with precision 3 is "-005".
		assertEquals("-005", format(".3d", -5));
		// Zero padding follows the sign here too, filling the mantissa out to width 12.
		assertEquals("-0001.23e+03", format("012.2e", -1234.5));
		// a mantissa rounded up to 10 is carried into the exponent
		assertEquals("1.00e+01", format(".2e", 9.996));
	}
}
