/*
 * Adds an icon above each tab title and tints the icons by selection. setCustomBeans clears icons
 * from any earlier call, stores the beans and calls addTabIcons. addTabIcons places a 30 dp
 * ImageView in each tab's RelativeLayout, moves the title to the bottom and styles tab 0 as
 * selected. On each later selection, updateTabSelection reloads every icon, from a named drawable
 * if one exists or otherwise from the bean's URL. It tints the selected icon with its bean colour
 * and the rest grey.
 */
package com.torvivik.android.widget.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.widget.flyco.FlycoTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态添加icon
 */
public class CustomTabLayout extends FlycoTabLayout {
    /**
     * Holds one entry, in tab order, for each tab whose title had a RelativeLayout parent;
     * updateTabSelection pairs entry i with beans.get(i).
     */
    private List<ImageView> iconViews = new ArrayList<>();
    /**
     * Null until setCustomBeans runs; it needs at least as many entries as iconViews.
     */
    private List<CustomTabBean> beans;

    /**
     * An empty bean list adds no icons, and tabs whose title is not inside a RelativeLayout get no
     * icon.
     */
    private void addTabIcons() {
        if (beans.size() == 0) {
            return;
        }
        for (int i = 0; i < getTabCount(); i++) {
            TextView title = getTabView(i);
            ViewParent viewParent = getTabView(i).getParent();
            if (viewParent instanceof RelativeLayout){
                RelativeLayout tabLayout = (RelativeLayout) viewParent;
                ImageView icon = new ImageView(getContext());
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(30), ScreenUtils.dp2px(30));
                lp.setMargins(0, ResourceUtils.dpToPx(8.0F), 0, 0);
                icon.setLayoutParams(lp);
                tabLayout.addView(icon);
                layoutIcon(icon, title, ScreenUtils.dp2px(30));
                iconViews.add(icon);

                RelativeLayout.LayoutParams titleLP = (RelativeLayout.LayoutParams) title.getLayoutParams();
                titleLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                titleLP.setMargins(0, 0, 0, ResourceUtils.dpToPx(10.0F));
                title.setLayoutParams(titleLP);
            }
        }
        // Styles tab 0 as selected whatever the current tab is, then relayouts for the added
        // views.
        updateTabSelection(0);
        requestLayout();
    }

    //按名称查找 drawable 资源，找不到时返回 0
    public static int getIconResId(int channelChildType) {
        int resId = 0;
        // Type 3 gives "pay_location_3", and 0 or a negative type gives "pay_location". A
        // resulting 0 makes updateTabSelection load the bean's URL instead.
        String name = channelChildType > 0 ? "pay_location_" + channelChildType : "pay_location";
        try {
            resId = ResourceUtils.getResources2().getIdentifier(name, "drawable", SocialApplication.getInstance().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }

    @Override
    public void onTabSelected(int position) {
        super.onTabSelected(position);
        updateTabSelection(position);
    }

    @Override
    public void updateTabSelection(int position) {
        if (beans.size() == 0){
            return;
        }
        for (int i = 0; i < iconViews.size(); i++) {
            ImageView iconView = iconViews.get(i);
            CustomTabBean bean = beans.get(i);
            // Every icon is reloaded on each selection, not only the two whose state changed.
            int iconResId = getIconResId(bean.getChannelChildType());
            if (iconResId > 0) {
                iconView.setImageResource(iconResId);
            } else {
                Glide.with(this).load(bean.getIconUrl()).into(iconView);
            }

            if (position == i) {
                // A selectColor that is not a valid colour string makes parseColor throw.
                iconView.setImageTintList(ColorStateList.valueOf(Color.parseColor(bean.getSelectColor())));
            } else {
                iconView.setImageTintList(ColorStateList.valueOf(Color.parseColor("#CBCBCB")));
            }
        }
    }

    /**
     * Call after the tabs exist. Each call replaces the icons added by any earlier call.
     */
    public void setCustomBeans(List<CustomTabBean> beans) {
        // Old icons are detached from their tab containers first, so repeated calls do not stack
        // icons in the same tab.
        for (ImageView old : iconViews) {
            ViewParent oldParent = old.getParent();
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(old);
            }
        }
        iconViews.clear();
        this.beans = beans;
        addTabIcons();
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
}
