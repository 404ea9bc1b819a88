package com.wa.sdk.wa.common.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds a coloured text: SpannableUtils.onlySpan(text).color(part, color).get().
 */
public class SpannableUtils {

    private final SpannableStringBuilder builder;

    private SpannableUtils(String text) {
        builder = new SpannableStringBuilder(text);
    }

    public static SpannableUtils onlySpan(String text) {
        return new SpannableUtils(text);
    }

    /**
     * Colours the first occurrence of part; a part that the text lacks changes nothing.
     */
    public SpannableUtils color(String part, int color) {
        int start = builder.toString().indexOf(part);
        if (start >= 0) {
            builder.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableStringBuilder get() {
        return builder;
    }
}
