import io.sf.jclf.text.format.FormatPrinter;

import java.util.HashMap;
import java.util.Map;

/**
 * Fills one template from a Map and from an Object[]. The quantity of the
 * second line is null and prints as the null text "n/a".
 */
public class Example {
	public static void main(String[] args) throws Exception {
		// A null value prints as the second argument, "n/a", instead of the default empty text.
		FormatPrinter printer = new FormatPrinter(
				"${item, -10s}|${price, 8.2f} x ${quantity, 3d}", "n/a");

		Map<String, Object> row = new HashMap<String, Object>();
		row.put("item", "Pencil");
		row.put("price", 1.5);
		row.put("quantity", 12);
		System.out.println(printer.format(row));

		// Array values fill the items by position, so their order must follow the items in the
		// template.
		System.out.println(printer.format(new Object[] { "Notebook", 4.25, null }));
	}
}
