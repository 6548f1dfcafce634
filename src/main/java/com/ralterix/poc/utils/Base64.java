/*
 * Delegates to android.util.Base64 with NO_WRAP, so a byte range becomes one unbroken string with
 * no newlines in the sent text.
 */
package com.ralterix.poc.utils;

/**
 * Base64 for signature images sent to the server.
 */
public class Base64 {

    /**
     * Encodes len bytes of source from off in standard Base64 on one line (no line breaks).
     */
    public static String encodeBytes(byte[] source, int off, int len) {
        return android.util.Base64.encodeToString(source, off, len, android.util.Base64.NO_WRAP);
    }
}
