package io.sf.jclf.text.format;

import io.sf.jclf.doc.style.Alignable;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

/**
 * This base class handles generic object format specifiers.
 * These specifiers are similar to those used for C format strings
 * by the <code>printf()</code> function.
 * Subclasses of this class provide formatters for {@link java.lang.Double},
 * {@link java.lang.Float}, {@link java.lang.Integer}, {@link java.lang.Long},
 * {@link java.lang.String} and {@link java.util.Date} objects.
 *
 * @see java.text.Format
 * @see io.sf.jclf.text.format.FormatPrinter
 * @see io.sf.jclf.doc.style.Alignable
 */
public abstract class ObjectFormat implements Alignable {

  /**
   * The chars before the width digits in the spec, or null when there are none.
   */
  protected char[] flags;
  /**
   * A width of 0 means no width was set, so no padding is done.
   */
  protected int width;
  protected int precision;
  protected boolean ralign = true;


  /**
   * Create a new (empty) <code>ObjectFormat</code> object.
   */
  protected ObjectFormat() {
    flags = null;
    width = 0;
    precision = -1; // -1 marks no precision
  }


  /**
   * Return a specialized ObjectFormat parser, verifying the correctness of the
   * syntax of the specifier String in the process. If no valid parser class
   * was found, a <code>SpecParsingException</code> is thrown.
   * <p>
   * This method automatically takes into account the field type, by looking at
   * the character symbol identifying it in the provided format specification.
   * </p>
   *
   * @param s indicates the desired target format of the Object to format
   * @return the requested Format parser
   * @throws SpecParsingException if the requested format is unknown or an
   * error occurred while parsing a format specifier
   */
  static public ObjectFormat create(String s) throws SpecParsingException {
    // The formatter class is chosen only by the last char of s, so s must not be empty. The rest
    // of s is parsed by the chosen class's setFormat.
    ObjectFormat format = null;
    char lastChar = s.charAt(s.length() - 1);
    switch (lastChar) {
      case 'S':
      case 's':
        format = new StringFormat();
      break;
      case 'T':
        format = new TextFormat();
      break;
      case 'e':
      case 'E':
        format = new ExponentFormat();
      break;
      case 'f':
      case 'g':
      case 'G':
        format = new FloatFormat();
      break;
      case 'd':
      case 'u':
      case 'i':
        format = new IntegerFormat();
      break;
      case 'x':  //Hexadecimal conversion.
        format = new HexFormat();
      break;
      case 'o':  //Octal conversion.
        format = new OctalFormat();
      break;
      case 'D':  // ! not in printf()
        format = new TemplateDateFormat();
      break;
      default:
        throw new SpecParsingException("Unknown type: " + s);
    }
    format.setFormat(s);
    return format;
  }


  /**
   * Return an ObjectFormat aligner for the specified class, left-justified for
   * Strings and right-justified otherwise. If no valid parser class
   * was found, a <code>SpecParsingException</code> is thrown.
   * <p>
   * This method automatically takes into account the field type, by looking at
   * the provided class.
   * </p>
   *
   * @param sample the class of the Objects to format
   * @param width the desired field width
   * @param precision the desired field precision
   * @return the requested Format parser
   * @throws SpecParsingException if the requested class cannot be formatted
   */
  public static ObjectFormat create(Class<?> sample, int width, int precision)
  throws SpecParsingException {
    // Strings default to left alignment and every other class to right alignment.
    return (sample.equals(String.class))?
         create(sample, width, precision, false) : create(sample, width, precision, true);
  }

  /**
   * Return a new ObjectFormat aligner for the specified class. If no valid
   * parser class was found, a <code>SpecParsingException</code> is thrown.
   *
   * @param sample the class of the Objects to format
   * @param width the desired field width
   * @param precision the desired field precision
   * @param ralign whether the field width is right-aligned
   * @return the requested Format parser
   * @throws SpecParsingException if the requested class cannot be formatted
   */
  public static ObjectFormat create(Class<?> sample, int width, int precision,
  boolean ralign)
  throws SpecParsingException {
    // Double maps to ExponentFormat and Float to FloatFormat. Width and precision are set
    // directly, without setFormat, so no flags are parsed; the rounding factor of a
    // NumberFormat follows the precision, as setFormat sets it.
    ObjectFormat format;
    if (sample.equals(String.class))
      format = new StringFormat();
    else if (sample.equals(Float.class))
      format = new FloatFormat();
    else if (sample.equals(Double.class))
      format = new ExponentFormat();
    else if (sample.equals(Integer.class) || sample.equals(Long.class))
      format = new IntegerFormat();
    else if (sample.equals(Date.class) || sample.equals(Timestamp.class)
    || sample.equals(Time.class))
      format = new TemplateDateFormat();
    else
      throw new SpecParsingException("Cannot format class: " +
              sample.getName());
    format.width = width;
    format.precision = precision;
    format.ralign = ralign;
    if (format instanceof NumberFormat && precision >= 0)
      ((NumberFormat) format).setRoundFactor();
    return format;
  }


  /**
   * Parse the specified format specifier, automatically storing the field
   * precision and width (putting any sizing field to 0); then pass to the
   * #setFlags(char[]) method the array of other flags that have been found,
   * and finally return the conversion character.
   *
   * @param s the specifier String
   */
  protected char setFormat(String s) throws SpecParsingException {
    // Parses from right to left. For example, "-10.3f" gives conversion 'f', precision 3, width 10
    // and flags "-".
    final int sLen = s.length();
    char conversionChar = s.charAt(sLen - 1);
    int iPoint = s.indexOf('.');
    // Without a '.', iPoint is the last char before the conversion char, where the width digits
    // would end.
    if (iPoint < 0)
      iPoint = sLen - 2;
    else {
      // The precision is the digits between '.' and the conversion char. "8.f" has none, and
      // parseInt throws NumberFormatException.
      precision = Integer.parseInt(s.substring(iPoint + 1, sLen - 1));
      iPoint -= 1;
    }
    int prevPos = iPoint;
    while (prevPos >= 0 && Character.isDigit(s.charAt(prevPos)))
      prevPos--;
    // No digits before the '.' or the conversion char means width 0.
    if (prevPos == iPoint)
      width = 0; // Default value: no specified width!
    else if (s.charAt(prevPos + 1) == '0') {
      // In this case this digit represents a flag...
      prevPos++;
      // A leading '0' of the digit run is a flag, not part of the width. For example, "08f" gives
      // flag "0" and width 8.
      if (prevPos == iPoint)
        width = 0; // Again the "default" value...
      else
        parseWidth(s, iPoint, prevPos);
    }
    else
      parseWidth(s, iPoint, prevPos);
    // These statements run after every branch above. The flags are everything before the width
    // digits.
    if (prevPos < 0)
      flags = null;
    else
      flags = s.substring(0, prevPos + 1).toCharArray();
    if (flags != null)
      setFlags(flags);
    return conversionChar;
  }


  private void parseWidth(String s, int iPoint, int prevPos) {
    width = Integer.parseInt(s.substring(prevPos + 1, iPoint + 1));
  }


  /**
   * Parse the previously determined array of flags found in the format
   * specifier.
   * 
   * @param flags the char array with characters used for formatting
   */
  protected void setFlags(char[] flags) throws SpecParsingException {
    // The flag position is passed so that subclasses can enforce order, as NumberFormat does for
    // '0'.
    for (int i = 0; i < flags.length; i++) {
      if (!setFlag(flags[i], i))
        throw new SpecParsingException("Unknown or wrong flag: " + flags[i]);
    }
  }


  /**
   * Set an appropriate flag while parsing the format specifier.
   *
   * @param c the flag char
   * @param pos the position of this char in the flags String (can be used to
   * verify precedence)
   */
  protected boolean setFlag(char c, int pos) {
    switch (c) {
      case '-':
          ralign = false; // '-' requests left justification
        return true;
      default:
        return false;
    }
  }


  /**
   * Append the specified String to the StringBuilder. If minWidth is non-zero
   * and the String is shorter, it is first padded at left with filler
   * characters up to minWidth; otherwise, if fieldWidth is non-zero and the
   * String is longer, it is truncated to fieldWidth characters.
   *
   * @param b the StringBuilder in which to append the String s
   * @param s the String to fill
   * @param filler the character to use when padding
   * @param minWidth the desired minimum length for the resulting String
   * @param fieldWidth the desired maximum length for the resulting String
   */
  protected final void rightAppend(StringBuilder b, String s, char filler,
  int minWidth, int fieldWidth) {
    // Padding and truncation are exclusive. For example, "ff" with minWidth 4 gives "00ff", and
    // truncation keeps the leftmost fieldWidth chars.
    int len = s.length();
    if (minWidth != 0 && len < minWidth) {
      int nFills = minWidth - len;
      for (int i = 0; i < nFills; i++)
        b.append(filler);
      b.append(s);
    } else if (fieldWidth != 0 && len > fieldWidth) {
      b.append(s.substring(0, fieldWidth));
    }
    else
      b.append(s);
  }


  /**
   * Return the specified Number String with a number of characters equal to
   * this width, by prepending a sufficient number of filler characters to the
   * left in the process. A longer String is returned unchanged.
   *
   * @param s the String to fill
   * @param filler the character to use when padding
   * @return the expanded String
   */
  protected final String expandLeftToWidth(String s, char filler) {
    // A width of 0 means no padding. Unlike the justify helpers, a longer String is never cut.
    if (width == 0)
      return s;
    int nFills = width - s.length();
    if (nFills <= 0)
      return s;
    char[] cs = new char[nFills];
    for (int i = 0; i < nFills; i++)
      cs[i] = filler;
    return new StringBuilder(width).append(cs).append(s).toString();
  }


  /**
   * Return the specified Number String with a number of characters equal to
   * this width, by appending a sufficient number of spaces to the
   * right in the process. A longer String is returned unchanged.
   *
   * @param s the String to fill
   * @return the expanded String
   */
  protected final String expandRightToWidth(String s) {
    if (width == 0)
      return s;
    int nFills = width - s.length();
    if (nFills <= 0)
      return s;
    char[] cs = new char[nFills];
    for (int i = 0; i < nFills; i++)
      cs[i] = ' ';
    return new StringBuilder(width).append(s).append(cs).toString();
  }


  /**
   * Format a Java object according to the specifier set by #setFormat(String).
   *
   * @param o an object to be serialized as String
   * @return the formatted String
   * @throws IllegalArgumentException if the specified Object is not of the
   * requested format
   */
  public abstract String format(Object o);


  /**
   * Return a new Object similar to those used to serialize input data objects.
   * This method may be useful for debugging purposes.
   * @return a sample Object of the same class used to serialize input data
   */
  public abstract Object sample();


  /**
   * Indicate whether this field should be padded at left or at right.
   * The following values are currently supported:
   * <ul>
   * <li>1: left</li>
   * <li>2: right</li>
   * </ul>
   * The default align value is right.
   *
   * @param a the field horizontal alignment
   */
  public void align(int a) {
    // Values other than 1 and 2 leave the alignment unchanged.
    switch(a) {
      case 1: // left
        ralign = false;
      break;
      case 2: // right
        ralign = true;
      break;
    }
  }


  /**
   * Return the text alignment marker initially set for this field:
   * 2 for right, 1 for left. Default behaviour is to right align.
   *
   * @return the text alignment marker
   */
  public int getAlignment() {
    return (ralign)? 2 : 1;
  }


  // Justify s within width; an overflowing String is cut and marked with overflowChar
  static String leftJustify(String s, char fillerChar, int width, char overflowChar) {
    // An overflowing String keeps its first width-1 chars and ends with overflowChar. For example,
    // "12345" in width 3 gives "12%".
    if (width <= 0)
      throw new IllegalArgumentException("Cannot left-justify String with zero width");
    final int diff = width - s.length();
    if(diff == 0)
      return s;
    else if(diff < 0) {
      return new StringBuilder(width).append(
        s.substring(0, width - 1)).append(overflowChar).toString();
    } else {
      char[] fillers = new char[diff];
      for (int i = 0; i < diff; i++)
        fillers[i] = fillerChar;
      return new StringBuilder(width).append(s).append(fillers).toString();
    }
  }


  /**
   * An overflowing String starts with overflowChar and keeps its last width-1 chars. For example,
   * "12345" in width 3 gives "%45".
   */
  static String rightJustify(String s, char fillerChar, int width, char overflowChar) {
    if (width <= 0)
      throw new IllegalArgumentException("Cannot right-justify String with zero width");
    final int diff = width - s.length();
    if(diff == 0)
      return s;
    else if(diff < 0) {
      return new StringBuilder(width).append(overflowChar).append(
        s.substring(-diff + 1)).toString();
    } else {
      char[] fillers = new char[diff];
      for (int i = 0; i < diff; i++)
        fillers[i] = fillerChar;
      return new StringBuilder(width).append(fillers).append(s).toString();
    }
  }

}
