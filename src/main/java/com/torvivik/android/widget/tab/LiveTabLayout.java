/*
 * A tab layout that shows the selected title in a bold 18 sp font and the other titles in a book
 * 14 sp font. Selection by tap, construction and binding to a ViewPager all re-run
 * updateTabSelection so that the styling follows the current tab.
 */
package com.torvivik.android.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torvivik.android.R;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.widget.flyco.FlycoTabLayout;

public class LiveTabLayout extends FlycoTabLayout {


    public LiveTabLayout(Context context) {
        this(context, null);
        // Styles whatever tabs exist right after construction, treating index 0 as selected.
        updateTabSelection(0);
    }


    @Override
    public void onTabSelected(int currentTab) {
        super.onTabSelected(currentTab);
        updateTabSelection(currentTab);
    }

    @Override
    protected void updateTabSelection(int index) {
        // An index with no matching tab leaves every tab in the unselected style.
        for (int i = 0; i < getTabCount(); i++) {
            TextView tabView = getTabView(i);
            if (i == index) {
                tabView.setTypeface(ResourceUtils.getFont(R.font.whitneyht_bold));
                tabView.setTextSize(18);
            } else {
                tabView.setTextSize(14);
                tabView.setTypeface(ResourceUtils.getFont(R.font.whitneyht_book));
            }
        }
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        // After binding, the tab for the pager's current item is styled as selected.
        super.setViewPager(viewPager);
        updateTabSelection(viewPager.getCurrentItem());
    }

    public LiveTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
