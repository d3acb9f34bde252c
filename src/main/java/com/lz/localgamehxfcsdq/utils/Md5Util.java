/*
 * Turns text into an MD5 digest string for callers that need one.
 */
package com.lz.localgamehxfcsdq.utils;

import java.security.MessageDigest;

public class Md5Util {

    /** Lowercase hex MD5 of the UTF-8 bytes; "" if hashing fails. */
    public static String MD5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // b & 0xff maps the signed byte to 0–255 and %02x pads it to two digits, so -1
                // becomes "ff" and 10 becomes "0a", giving 32 characters in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
