/*
 * Null-safe emptiness test; text of only spaces counts as not empty.
 */
package com.wa.sdk.common.utils;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
