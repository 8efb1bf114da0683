/*
 * Holds parallel resource arrays of icons, titles and descriptions for four items, read with one
 * shared index.
 */
package com.torvivik.android.ui.pay;

import com.torvivik.android.R;

public class PayResourceIds {
    /**
     * The three arrays line up by index, so an entry must sit at the same position in all three.
     */
    public static int[] iconResIds = new int[] {
            R.drawable.icon_pay_gold_active,
            R.drawable.icon_pay_golden_active,
            R.drawable.icon_pay_diamond_active,
            R.drawable.icon_pay_free_active
    };
    public static int[] titleResIds = new int[] {
            R.string.active_gold,
            R.string.active_golden,
            R.string.active_diamond,
            R.string.active_free
    };
    public static int[] descResIds = new int[] {
            R.string.active_gold_desc,
            R.string.active_golden_desc,
            R.string.active_diamond_desc,
            R.string.active_free_desc
    };
}
