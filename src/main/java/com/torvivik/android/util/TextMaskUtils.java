package com.torvivik.android.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps contact numbers out of texts that other users see: a run of more digits than allowed is
 * masked digit by digit.
 */
public class TextMaskUtils {
    private static final Pattern DIGITS = Pattern.compile("\\d+");

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** True when the text holds a run of more than maxDigits digits. */
    public static boolean isMaskRequired(String text, int maxDigits) {
        if (text == null) {
            return false;
        }
        Matcher matcher = DIGITS.matcher(text);
        while (matcher.find()) {
            if (matcher.group().length() > maxDigits) {
                return true;
            }
        }
        return false;
    }

    /** Replaces each digit of every run longer than maxDigits with the mask. */
    public static String maskText(String text, String mask, int maxDigits) {
        Matcher matcher = DIGITS.matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            String run = matcher.group();
            StringBuilder replacement = new StringBuilder();
            if (run.length() > maxDigits) {
                for (int i = 0; i < run.length(); i++) {
                    replacement.append(mask);
                }
            } else {
                replacement.append(run);
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(replacement.toString()));
        }
        matcher.appendTail(out);
        return out.toString();
    }
}
