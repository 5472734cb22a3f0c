/*
 * Static helpers that strip spaces from one end of a string, or pad or truncate it to an exact
 * width.
 */
package com.jalretra.text.bind;

public class JATBUtil {
	
	public static String trimLeft(String s) {
    char[] chars = s.toCharArray();
    int i;
    for (i = 0; i < chars.length && chars[i] == ' '; i++)
      ;
    return s.substring(i);
  }

	public static String trimRight(String s) {
    char[] chars = s.toCharArray();
    int i;
    for (i = chars.length - 1; i > -1 && chars[i] == ' '; i--)
      ;
    return s.substring(0, i + 1);
  }
	
	/**
	 * A shorter string gets len minus its length pad chars in front, so padLeft("42", '0', 5)
	 * gives "00042"; a longer one keeps only its first len chars.
	 */
	public static String padLeft(String s, char padChar, int len) {
    if (s.length() == len) {
      return s;
    }
    if ( s.length() > len)
      return s.substring(0, len);
    StringBuffer sbuf = new StringBuffer();
    for (int i = 0; i < len - s.length(); i++) {
      sbuf.append(padChar);
    }
    sbuf.append(s);
    return sbuf.toString();
  }
	
	/**
	 * Same rules, with the padding after the value: padRight("ab", '*', 4) gives "ab**".
	 */
	public static String padRight(String s, char padChar, int len) {
    if (s.length() == len) {
      return s;
    }
    if ( s.length() > len)
      return s.substring(0, len);
    StringBuffer sbuf = new StringBuffer();
    for (int i = 0; i < len - s.length(); i++) {
      sbuf.append(padChar);
    }
    sbuf.insert(0, s);
    return sbuf.toString();
  }

}
