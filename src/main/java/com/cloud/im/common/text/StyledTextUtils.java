/*
 * Builds a single styled run of text that covers the whole string.
 */
package com.cloud.im.common.text;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

/**
 * 加粗并放大的文本
 */
public class StyledTextUtils {

    /**
     * text 整体加粗, 字号为 sizeSp
     */
    public static CharSequence buildStyledText(Context context, String text, int sizeSp) {
        // A null text is replaced by an empty string, so callers may pass null.
        SpannableString span = new SpannableString(text == null ? "" : text);
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The true flag makes the size count in density-independent pixels, so the result does not
        // follow the system font scale.
        span.setSpan(new AbsoluteSizeSpan(sizeSp, true), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
