package io.sf.jclf.text.format;

/**
 * Base class for handling numeric string format specifiers, similar to
 * those used in the widespread <code>printf()</code> function.
 * This class is extended by
 * IntegerFormat, OctalFormat, HexFormat, FloatFormat and ExponentFormat.
 *
 * @see java.text.Format
 * @see io.sf.jclf.text.format.FormatPrinter
 * @see io.sf.jclf.text.format.ObjectFormat
 */
public abstract class NumberFormat extends ObjectFormat {
  /**
   * The conversion char, which is the last char of the spec. ExponentFormat reads it to choose 'e'
   * or 'E'.
   */
  protected char tipo;
  protected boolean signpre = false;
  protected boolean blankpre = false;
  protected boolean zeropadding = false;
  /**
   * Holds 10^precision. It stays 1 when no precision was parsed.
   */
  private transient long roundfactor = 1;

  protected NumberFormat() {
    super();
  }
  

  /**
   * Parse the specified format specifier, automatically storing the field
   * precision and the round factor, then set appropriate flags while parsing
   * the format specifier. This method returns the conversion character,
   * used by <code>Sprintf</code> style formatting String to specify the type
   * (integer, octal, hexadecimal, float) of the argument to be printed.
   *
   * @param s the specifier String
   * @return the conversion character
   */
   protected char setFormat(String s) throws SpecParsingException {
    tipo = super.setFormat(s);
    // A precision of -1 means the spec had none, so the factor keeps its previous value.
    if (precision >= 0)
      setRoundFactor();
    return tipo;
  }


   /**
    * Set the appropriate flags while parsing the format specifier.
    *
    * @param c the flag char
    * @param pos the position of the flag in the flags array
    */
   protected boolean setFlag(char c, int pos) {
     // '-' is handled by the superclass first, and it clears ralign before a later '0' is
     // examined.
     if (!super.setFlag(c, pos))
      switch(c) {
         case ' ': blankpre = true; break;
         case '+': signpre = true; break;
         // '0' means zero padding only as the last flag, and only if no earlier '-' cleared
         // ralign. For example, "08.2f" gives flags "0" and width 8.
         case '0': if (ralign && pos == flags.length - 1) {
                      zeropadding = true;  // only as the last flag of a right-justified field
         }
            break;
         default:
            return false;
      }
    return true;
   }


  void setRoundFactor() {
    // Example: precision 2 gives 100, and precision 0 gives 1.
    roundfactor = (long) Math.pow(10, precision);
  }


  /**
   * Return the multiplying factor used for rounding the argument
   * at the desired place.
   *
   * @return the multiplying factor
   */
  protected long getRoundingFactor() {
    return roundfactor;
  }


  /**
   * Round this number to the desired place. The round factor has been already
   * stored after parsing the precision.
   *
   * @param number the Number object to round
   * @return the String representing the number
   */
  protected final String roundNumber(Number number) {
    // Example: 3.14159 with precision 2 gives 314 and then "3.14". Double.toString drops trailing
    // zeros, so 3.10 prints as "3.1".
    String sNum = Double.toString((((double) Math.round(number.doubleValue() * roundfactor)) / roundfactor));
    if (ralign)
      sNum = expandLeftToWidth(sNum, ' ');
    else
      sNum = expandRightToWidth(sNum);
    return sNum;
  }
}
