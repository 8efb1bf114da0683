package com.torvivik.android.ui.me.view;

import androidx.viewpager.widget.ViewPager;

public class ScrollerViewpager extends ViewPager {

    /**
     * The constructor is protected, so only subclasses and this package can call it.
     */
    protected ScrollerViewpager() {
        super(null);
    }
}
