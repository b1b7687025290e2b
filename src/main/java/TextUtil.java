/*
 * String helpers built on indexOf: split and replace each scan their input twice, once to count
 * matches and once to build the result. wrapText uses both to break text into lines that fit a
 * pixel width in the system font, with \n between lines. It also stores how long its replace,
 * split and wrap phases took in static millisecond fields.
 */
import javax.microedition.lcdui.Font;

public class TextUtil {
  public static String punctuation = ".,-!?:@\n";
  
  static long splitMillis = 0L;
  
  static long wrapMillis = 0L;
  
  static long replaceMillis = 0L;
  
  static long lastMillis = 0L;
  
  static long totalMillis = 0L;
  
  public static boolean endsWithPunctuation(String text) {
    // Only the last character is tested against punctuation, and the empty string is never counted
    // as ending in punctuation.
    if (text.length() == 0)
      return false; 
    return (punctuation.indexOf(text.substring(text.length() - 1)) != -1);
  }
  
  /**
   * The first pass counts pieces so the array can be sized exactly. Adjacent or trailing
   * delimiters give empty strings: "a,,b" split on "," gives "a", "", "b". A null or empty
   * delimiter returns the whole input as one element.
   */
  public static String[] split(String input, String delimiter) {
    int len = input.length();
    if (delimiter == null)
      return new String[] { input }; 
    int dlen = delimiter.length();
    if (dlen == 0)
      return new String[] { input }; 
    int count = 0;
    int start = 0;
    int end;
    while ((end = input.indexOf(delimiter, start)) != -1) {
      count++;
      start = end + dlen;
    } 
    count++;
    String[] result = new String[count];
    count = 0;
    start = 0;
    while ((end = input.indexOf(delimiter, start)) != -1) {
      result[count] = input.substring(start, end);
      count++;
      start = end + dlen;
    } 
    result[count] = input.substring(start, len);
    return result;
  }
  
  /**
   * A null or empty pattern, or no match at all, returns the same text; a null substitute deletes
   * each match.
   */
  public static String replace(String text, String pattern, String substitute) {
    int len = text.length();
    if (pattern == null)
      return text; 
    int plen = pattern.length();
    if (plen == 0)
      return text; 
    if (substitute == null)
      substitute = ""; 
    int slen = substitute.length();
    int newLen;
    if (plen == slen) {
      newLen = len;
    } else {
      int start = 0;
      int count = 0;
      while ((start = text.indexOf(pattern, start)) != -1) {
        count++;
        start += plen;
      } 
      if (count == 0)
        return text; 
      // The result length is computed up front. Example: "a-b-c" with "-" replaced by "--" has 2
      // matches, so 5 - 2 * (1 - 2) = 7.
      newLen = len - count * (plen - slen);
    } 
    int start = 0;
    int found = text.indexOf(pattern, start);
    if (found == -1)
      return text; 
    StringBuffer buffer = new StringBuffer(newLen);
    for (; found != -1; found = text.indexOf(pattern, start)) {
      buffer.append(text.substring(start, found));
      buffer.append(substitute);
      start = found + plen;
    } 
    buffer.append(text.substring(start, len));
    return buffer.toString();
  }
  
  public static String wrapText(String input, int maxWidth, int fontSize) {
    StringBuffer returnVal = new StringBuffer();
    String chunk = "";
    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, fontSize);
    long startTime = System.currentTimeMillis();
    // A space goes after every punctuation character, including \n, so "Hi,you" becomes "Hi, you".
    // Splitting on spaces then leaves line breaks at the ends of tokens.
    for (int i = 0; i < punctuation.length(); i++) {
      String puncChar = punctuation.substring(i, i + 1);
      input = replace(input, puncChar, puncChar.concat(" "));
    } 
    input = replace(input, "\r", "");
    replaceMillis = System.currentTimeMillis() - startTime;
    startTime = System.currentTimeMillis();
    String[] strArray = split(input, " ");
    splitMillis = System.currentTimeMillis() - startTime;
    startTime = System.currentTimeMillis();
    for (int j = 0; j < strArray.length; j++) {
      // Empty tokens from repeated spaces become a single space once a line has started, so the
      // spacing survives.
      if (strArray[j].length() == 0 && chunk != "")
        strArray[j] = " "; 
      // No separator goes in after punctuation, because that space was used up by the split, and
      // none goes in before a space token.
      String space = (chunk != "" && !endsWithPunctuation(chunk) && strArray[j] != " ") ? " " : "";
      // A token joins the current line when it fits, or when it is wider than maxWidth on its own
      // and so cannot fit on any line. A token ending in \n closes the line at once.
      if (font.stringWidth(space.concat(strArray[j])) > maxWidth || font.stringWidth(chunk) + font.stringWidth(space.concat(strArray[j])) <= maxWidth) {
        if (strArray[j].endsWith("\n")) {
          returnVal.append(chunk.concat(space).concat(strArray[j]));
          chunk = "";
        } else {
          chunk = chunk.concat(space).concat(strArray[j]);
        } 
        continue;
      } 
      // Otherwise the current line is flushed with one trailing \n and the token starts the next
      // line.
      if (chunk.endsWith("\n")) {
        returnVal.append(chunk);
        chunk = strArray[j];
      } else {
        returnVal.append(chunk.concat("\n"));
        chunk = strArray[j];
      } 
      // A new line that ends in \n and has real text is emitted whole. A bare \n, or a single
      // control character followed by \n, is dropped instead.
      if (chunk.endsWith("\n") && chunk.compareTo("\n") != 0 && chunk.compareTo("\b\n") != 0 && chunk.compareTo("\t\n") != 0 && chunk.compareTo("\f\n") != 0 && chunk.compareTo("\r\n") != 0) {
        returnVal.append(chunk);
        chunk = "";
        continue;
      } 
      if (chunk.endsWith("\n"))
        chunk = ""; 
    } 
    // Whatever is left after the last token becomes the final line, with no trailing \n.
    if (chunk != "")
      returnVal.append(chunk); 
    wrapMillis = System.currentTimeMillis() - startTime;
    return returnVal.toString();
  }
}
