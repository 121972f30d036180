package io.sf.jclf.text.format;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * A template formatter. It is responsible for formatting {@link java.util.Date}
 * objects. A template format follows the specification of the class
 * {@link java.text.SimpleDateFormat} of the Java platform.
 * 
 * Consult about the valid format keys in documentation of SimpleDateFormat.
 */
public class TemplateDateFormat extends ObjectFormat {

	private static final DateFormat DEFAULT_FORMAT = new SimpleDateFormat(
			"dd/MMM/yyyy");
	private DateFormat df = DEFAULT_FORMAT;
	private String formatSpec = "dd/MMM/yyyy";

	public TemplateDateFormat() {
		precision = 0;
	}

	protected char setFormat(String spec) throws SpecParsingException {
		char t = super.setFormat(spec);
		// Keeps the spec without its 'D', which toString adds back.
		formatSpec = spec.substring(0, spec.length() - 1);
		return t;
	}

	protected void setFlags(char[] flags) {
		if (flags == null)
			return;
		String template;
		// A leading '-' selects left alignment and is not part of the date pattern.
		if (flags[0] == '-') {
			this.ralign = false;
			// jump first char
			template = new String(flags, 1, flags.length - 1);
		} else
			template = new String(flags);
		// Replaces the shared default formatter with a per-instance one, so the shared static
		// instance is never reconfigured.
		df = new SimpleDateFormat(template);
	}

	public String format(Object arg) {
		if (!(arg instanceof Date))
			throw new IllegalArgumentException("Argument must be a Date");
		return df.format((Date) arg);
	}

	public DateFormat getDateFormat() {
		return df;
	}
	
	public String toString() {
		StringBuilder buffer = new StringBuilder(20);
		buffer.append(formatSpec).append("D");
		return buffer.toString();
	}

	public Object sample() {
		// Any long is accepted, so sample dates may fall far outside the usual range.
		return new Date(new Random().nextLong());
	}
}
