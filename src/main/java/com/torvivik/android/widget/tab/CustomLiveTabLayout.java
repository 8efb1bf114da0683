/*
 * A tab layout that, after each selection, sets every icon view to the drawable at the same index
 * in iconResIds. It does nothing while either of them is null.
 */
package com.torvivik.android.widget.tab;

import android.widget.ImageView;

import com.torvivik.android.widget.flyco.FlycoTabLayout;

import java.util.List;

public class CustomLiveTabLayout extends FlycoTabLayout {

    private List<ImageView> iconViews;
    private int[] iconResIds;

    protected CustomLiveTabLayout() {
        super(null);
    }

    @Override
    public void onTabSelected(int position) {
        super.onTabSelected(position);
        updateTabSelection(position);
    }

    @Override
    public void updateTabSelection(int position) {
        if (iconViews == null || iconResIds == null) {
            return;
        }
        // iconResIds must have at least as many entries as iconViews, or this loop throws.
        for (int i = 0; i < iconViews.size(); i++) {
            iconViews.get(i).setImageResource(iconResIds[i]);
        }
    }
}
