package com.cloud.im.ui.widget.textview;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 给 TextView 的一段文字设置字号和粗细
 */
public class TextStyleHelper {

    public static TextStyleBuilder from(TextView textView) {
        return new TextStyleBuilder(textView);
    }

    public static class TextStyleBuilder {
        private final TextView textView;
        private int start;
        private int end;
        private boolean enabled;
        private int size;
        private int weight;

        TextStyleBuilder(TextView textView) {
            this.textView = textView;
        }

        public TextStyleBuilder setRange(int start, int end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public TextStyleBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /** 字号, 单位sp */
        public TextStyleBuilder setSize(int size) {
            this.size = size;
            return this;
        }

        /** 字重, 700 及以上为粗体 */
        public TextStyleBuilder setWeight(int weight) {
            this.weight = weight;
            return this;
        }

        public void apply() {
            CharSequence text = textView.getText();
            int from = Math.max(0, Math.min(start, text.length()));
            int to = Math.max(from, Math.min(end, text.length()));
            if (!enabled || from == to) {
                return;
            }
            SpannableString span = new SpannableString(text);
            if (size > 0) {
                int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                        textView.getResources().getDisplayMetrics()));
                span.setSpan(new AbsoluteSizeSpan(px), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (weight >= 700) {
                span.setSpan(new StyleSpan(Typeface.BOLD), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(span);
        }
    }
}
