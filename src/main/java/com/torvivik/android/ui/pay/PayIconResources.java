/*
 * Holds four parallel eight-entry tables of resource ids for the pay banners: location icons,
 * placeholder images, titles and descriptions. Index i means the same entry in every table. A
 * static block reads two strings when the class loads.
 */
package com.torvivik.android.ui.pay;

import com.torvivik.android.R;
import com.torvivik.android.util.ResourceUtils;

public class PayIconResources {

    /**
     * Entry i is the drawable pay_location_i, for i from 0 to 7.
     */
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
    /**
     * Every entry is the same placeholder, so it can be indexed alongside the other tables.
     */
    public static int[] placeholderIcons = {
            R.drawable.banner_placeholder,
            R.drawable.banner_placeholder,
            R.drawable.banner_placeholder,
            R.drawable.banner_placeholder,
            R.drawable.banner_placeholder,
            R.drawable.banner_placeholder,
            R.drawable.banner_placeholder,
            R.drawable.banner_placeholder,
    };
    public static int[] titleResIds = {
            R.string.vip_banner_title_0,
            R.string.vip_banner_title_1,
            R.string.vip_banner_title_2,
            R.string.vip_banner_title_3,
            R.string.vip_banner_title_4,
            R.string.vip_banner_title_5,
            R.string.vip_banner_title_6,
            R.string.vip_banner_title_7,
    };
    public static int[] descResIds = {
            R.string.vip_banner_desc_0,
            R.string.vip_banner_desc_1,
            R.string.vip_banner_desc_2,
            R.string.vip_banner_desc_3,
            R.string.vip_banner_desc_4,
            R.string.vip_banner_desc_5,
            R.string.vip_banner_desc_6,
            R.string.vip_banner_desc_7,
    };

    static {
        // Both lookups run once at class load and their results are discarded.
        ResourceUtils.getResources2().getString(R.string.img_name_crown);
        ResourceUtils.getResources2().getString(R.string.img_name_gems);
    }
}
