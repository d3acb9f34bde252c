/*
 * Turns literal backslash-u escapes in a string into the characters they name. It makes a single
 * regex pass, copying the text between matches unchanged, and null input gives an empty string.
 */
package com.lz.localgamehxfcsdq.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnicodeUtil {

    private static final Pattern UNICODE = Pattern.compile("\\\\u(\\p{XDigit}{4})");

    /** Replaces each backslash-u escape (four hex digits) with its character. */
    public static String unicodeToString(String text) {
        if (text == null) {
            return "";
        }
        Matcher matcher = UNICODE.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // quoteReplacement is needed because the decoded character can be '$' or a backslash,
            // which appendReplacement would otherwise read as a group reference or an escape.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(matcher.group(1), 16))));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
