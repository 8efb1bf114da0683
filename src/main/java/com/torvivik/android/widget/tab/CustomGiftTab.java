/*
 * A tab bar whose selected title uses a semibold 16 sp font and whose other titles use a book 14
 * sp font. The styling is reapplied every time setCurrentTab switches tabs.
 */
package com.torvivik.android.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.torvivik.android.R;
import com.torvivik.android.util.ResourceUtils;

public class CustomGiftTab extends CommonTabLayout {

    /**
     * Restyles every tab on each call, so an index outside 0 to tabCount-1 leaves all tabs in the
     * unselected style.
     */
    public void updateTabStyles(int index) {
        for (int i = 0; i < getTabCount(); i++) {
            TextView tabView = getTitleView(i);
            if (i == index) {
                tabView.setTypeface(ResourceUtils.getFont(R.font.whitneyht_semibold));
                tabView.setTextSize(16);
            } else {
                tabView.setTextSize(14);
                tabView.setTypeface(ResourceUtils.getFont(R.font.whitneyht_book));
            }
        }
    }

    /**
     * The superclass switches the tab first, and the fonts are updated afterwards for the new
     * index.
     */
    @Override
    public void setCurrentTab(int currentTab) {
        super.setCurrentTab(currentTab);
        updateTabStyles(currentTab);
    }

    public CustomGiftTab(Context context) {
        super(context);
    }

    public CustomGiftTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGiftTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
