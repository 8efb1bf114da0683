/*
 * A SpannableStringBuilder whose chainable append overloads attach spans only to the text they
 * add: a colored run, colored occurrences of a substring, or an inline image loaded from a URL.
 * Each overload records length() before appending, so span offsets are relative to the whole
 * builder and not to the new piece.
 */
package com.cloud.im.res.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 拼接带颜色和图片的文本
 */
public class ColorTextBuilder extends SpannableStringBuilder {

    /**
     * 追加一段指定颜色的文本
     */
    public ColorTextBuilder append(String text, int color) {
        // Null text appends nothing and returns this, so a chain continues.
        if (text == null) {
            return this;
        }
        int start = length();
        append(text);
        // Exclusive-exclusive bounds keep text appended later at either edge out of the color.
        setSpan(new ForegroundColorSpan(color), start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * 追加文本, 其中每处 highlight 用指定颜色
     */
    public ColorTextBuilder append(String text, String highlight, int color) {
        if (text == null) {
            return this;
        }
        int start = length();
        append(text);
        if (highlight != null && highlight.length() > 0) {
            // indexOf gives offsets within text, so start is added to place them in the builder.
            // The search resumes after each match, so matches never overlap: "aaa" with "aa"
            // colors only 0..2.
            int index = text.indexOf(highlight);
            while (index >= 0) {
                setSpan(new ForegroundColorSpan(color), start + index, start + index + highlight.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = text.indexOf(highlight, index + highlight.length());
            }
        }
        return this;
    }

    /**
     * 追加一张网络图片 (宽高单位dp); 图片加载完成后刷新 textView
     */
    public ColorTextBuilder append(Context context, final TextView textView, String imageUrl, int widthDp, int heightDp) {
        float density = context.getResources().getDisplayMetrics().density;
        // dp to pixels: 20 dp at density 2.5 gives 50 px, and the cast truncates any fraction.
        final int width = (int) (widthDp * density);
        final int height = (int) (heightDp * density);
        final int start = length();
        // A single space is the character the image span covers.
        append(" ");
        final int end = length();
        // A transparent drawable with the final bounds reserves the image's space in the line
        // until the bitmap arrives.
        Drawable placeholder = new ColorDrawable(0);
        placeholder.setBounds(0, 0, width, height);
        final ImageSpan placeholderSpan = new ImageSpan(placeholder);
        setSpan(placeholderSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Glide.with(context).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                BitmapDrawable drawable = new BitmapDrawable(textView.getResources(), resource);
                drawable.setBounds(0, 0, width, height);
                // The placeholder is swapped for the bitmap span on the same range, then the
                // builder is set on textView again so that the view shows the loaded image.
                removeSpan(placeholderSpan);
                setSpan(new ImageSpan(drawable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(ColorTextBuilder.this);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return this;
    }
}
