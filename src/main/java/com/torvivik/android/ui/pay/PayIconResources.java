package com.torvivik.android.ui.pay;

import com.torvivik.android.R;
import com.torvivik.android.util.ResourceUtils;

public class PayIconResources {

    public static int[] tabIcons = {
            R.drawable.pay_location_0,
            R.drawable.pay_location_1,
            R.drawable.pay_location_2,
            R.drawable.pay_location_3,
            R.drawable.pay_location_4,
            R.drawable.pay_location_5,
            R.drawable.pay_location_6,
            R.drawable.pay_location_7,
    };
    public static int[] placeholderIcons = {};
    public static int[] badgeIcons = {};
    public static int[] lineIcons = {};

    static {
        ResourceUtils.getResources2().getString(R.string.img_name_crown);
        ResourceUtils.getResources2().getString(R.string.img_name_gems);
    }
}
