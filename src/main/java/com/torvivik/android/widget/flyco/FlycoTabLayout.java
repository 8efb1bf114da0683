package com.torvivik.android.widget.flyco;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;

/**
 * Flyco's sliding tab strip with hooks for the app's tab layouts: onTabSelected runs whenever a
 * tab becomes current (tap or page swipe), and updateTabSelection lets a subclass restyle its tabs.
 */
public class FlycoTabLayout extends SlidingTabLayout {

    public FlycoTabLayout(Context context) {
        super(context);
    }

    public FlycoTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        onTabSelected(position);
    }

    public void onTabSelected(int position) {
    }

    /**
     * The strip colours its titles itself; subclasses add their own styling here.
     */
    protected void updateTabSelection(int position) {
    }

    public TextView getTabView(int index) {
        return getTitleView(index);
    }

    /**
     * Centres an icon of the given size at the top of the tab that holds the title.
     */
    protected void layoutIcon(ImageView icon, TextView title, int size) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon.getLayoutParams();
        params.width = size;
        params.height = size;
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        icon.setLayoutParams(params);
    }
}
