/*
 * Prepares formula text for display: it URL-decodes the text, then uses one regex pass with
 * appendReplacement and appendTail to replace each run of digits in braces with subscript
 * characters. Null input gives an empty string.
 */
package com.lz.localgamehxfcsdq.utils;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextFormatUtil {

    private static final Pattern SUB = Pattern.compile("\\{(\\d+)\\}");

    /** URL-decodes formula text and turns each {n} into subscript digits: "H{2}O" gives "H₂O". */
    public static String getFCSString(String text) {
        if (text == null) {
            return "";
        }
        try {
            // If decoding throws, the error is only printed and the undecoded text goes on to the
            // subscript pass.
            text = URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Matcher matcher = SUB.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            StringBuilder sub = new StringBuilder();
            for (char c : matcher.group(1).toCharArray()) {
                // The subscript digits are consecutive from U+2080, so each digit's offset from
                // '0' picks its subscript: '2' gives U+2082.
                sub.append((char) ('\u2080' + c - '0'));
            }
            matcher.appendReplacement(sb, sub.toString());
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
