/*
 * Builds a SpannableString in which given substrings are drawn in a color without underline and
 * report taps to a listener, passing the tapped substring. The single-part overload wraps its
 * argument in an array and uses the array form.
 */
package com.cloud.im.res.text;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * 文本中可点击的一段
 */
public class MessageTextUtils {

    public interface SpanClickListener {
        void onSpanClick(String extra);
    }

    /**
     * text 中的 clickPart 用 color 显示并可点击, 点击时回调 clickPart; textView 因此开启链接点击
     */
    public static CharSequence buildClickableText(String text, final String clickPart, final int color,
                                                  final SpanClickListener listener, TextView textView) {
        return buildClickableText(text, new String[]{clickPart}, color, listener, textView);
    }

    /**
     * 同上, 每个 clickParts 各自可点击
     */
    public static CharSequence buildClickableText(String text, final String[] clickParts, final int color,
                                                  final SpanClickListener listener, TextView textView) {
        SpannableString span = new SpannableString(text);
        for (final String clickPart : clickParts) {
            // Only the first occurrence of each part becomes clickable, and a null or absent part
            // is skipped. Example: "Tap here now" with "here" spans 4..8.
            int start = clickPart == null ? -1 : text.indexOf(clickPart);
            if (start >= 0) {
                span.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // The listener may be null; the span is still colored and clickable.
                        if (listener != null) {
                            listener.onSpanClick(clickPart);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(color);
                        ds.setUnderlineText(false);
                    }
                }, start, start + clickPart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (textView != null) {
                    // The movement method is set only when at least one part matched, because a
                    // ClickableSpan receives taps only through it.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        }
        return span;
    }
}
