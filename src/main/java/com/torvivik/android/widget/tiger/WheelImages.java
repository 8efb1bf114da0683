package com.torvivik.android.widget.tiger;

import com.torvivik.android.R;

/**
 * Pictures on the three wheels of the slot display; each wheel repeats its pictures cyclically.
 */
public class WheelImages {
    public static final int[] hundredsImages = {R.drawable.living_card_1, R.drawable.living_card_2, R.drawable.living_card_3};
    public static final int[] tensImages = {R.drawable.living_card_2, R.drawable.living_card_3, R.drawable.living_card_1};
    public static final int[] unitsImages = {R.drawable.living_card_3, R.drawable.living_card_1, R.drawable.living_card_2};
}
