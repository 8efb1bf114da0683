package com.torvivik.android.util;

import java.util.Locale;

public class PriceFormatter {

    /**
     * A price with two decimals and a dot, e.g. 4.99, as the order reports send it.
     */
    public static String format(float price) {
        return String.format(Locale.US, "%.2f", price);
    }
}
