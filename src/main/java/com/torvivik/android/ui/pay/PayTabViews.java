/*
 * Installs custom tab views on a SmartTabLayout: each setup method registers a TabProvider, which
 * the layout calls once per position to inflate a layout and fill it from the CustomTabBean (or
 * title string) at that index. Icons use the drawable found by getLocationIcon and fall back to a
 * Glide load of the bean's URL; a bean position of 1 shows the badge. The variants differ in
 * layout, edge margins and badge styling, and setupTabs is setupBadgeTabs without the checked
 * style. The data list is captured and indexed by position, so it needs an entry for each tab the
 * pager shows.
 */
package com.torvivik.android.ui.pay;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.widget.inapp.DensityUtil;
import com.torvivik.android.widget.tab.CustomTabBean;

import java.util.List;

/**
 * 自定義標題
 */
public class PayTabViews {

    /**
     * 配置頁簽
     *
     * @param tabstrip    tabLayout
     * @param contentData 頁簽data
     */
    public static void setupTabs(SmartTabLayout tabstrip, List<CustomTabBean> contentData) {
        // Same as setupBadgeTabs with the checked style off.
        setupBadgeTabs(tabstrip, contentData, false);
    }

    /**
     * 帶首尾邊距的圖標頁簽，主要部分和設置badge的頁簽是差不多
     *
     * @param tabstrip    tabLayout
     * @param contentData 頁簽data
     */
    public static void setupIconTabs(SmartTabLayout tabstrip, List<CustomTabBean> contentData) {
        final LayoutInflater inflater = LayoutInflater.from(tabstrip.getContext());
        // 這裡主要是調用 tabstrip.setcustomtabview 配置標題的自定義view
        tabstrip.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View tabView = inflater.inflate(R.layout.bottom_item_tab_icon, container, false);
                // The cast relies on the container producing LinearLayout.LayoutParams when
                // inflating without attaching; another parent type would throw ClassCastException.
                LinearLayout.LayoutParams tabLayoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Three tabs give start/end margins of 12/0, 5/0 and 5/12 dp; a single tab is both
                // first and last but gets only the first-tab margins, 12/0.
                if (position == 0) {
                    tabLayoutParams.setMarginStart(DensityUtil.dpToPx(SocialApplication.getInstance(), 12));
                    tabLayoutParams.setMarginEnd(DensityUtil.dpToPx(SocialApplication.getInstance(), 0));
                } else if (position == contentData.size() - 1) {
                    tabLayoutParams.setMarginStart(DensityUtil.dpToPx(SocialApplication.getInstance(), 5));
                    tabLayoutParams.setMarginEnd(DensityUtil.dpToPx(SocialApplication.getInstance(), 12));
                } else {
                    tabLayoutParams.setMarginStart(DensityUtil.dpToPx(SocialApplication.getInstance(), 5));
                    tabLayoutParams.setMarginEnd(DensityUtil.dpToPx(SocialApplication.getInstance(), 0));
                }
                ImageView icon = tabView.findViewById(R.id.img_icon);
                TextView title = tabView.findViewById(R.id.item_title);
                ImageView badge = tabView.findViewById(R.id.badge);
                ImageView line = tabView.findViewById(R.id.line);
                CustomTabBean bean = contentData.get(position);
                title.setText(bean.getLabel());
                int resId = getLocationIcon(bean.getChannelChildType());
                // getLocationIcon returns 0 when no drawable matches, so any positive id is a
                // bundled icon.
                if (resId > 0) {
                    // 如果是preset的ICON，使用preset的ICON來顯示
                    icon.setImageResource(resId);
                } else {
                    // 如果不是preset的ICON使用圖標URL并加載
                    Glide.with(tabstrip.getContext())
                            .load(bean.getIconUrl())
                            .into(icon);
                }
                if (bean.getPosition() == 1) { //0為一般，1特殊的標示
                    badge.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the badge's space, so tabs with and without
                    // a badge keep the same size.
                    badge.setVisibility(View.INVISIBLE);
                }
                return tabView;
            }
        });
    }

    /**
     * 帶badge的頁簽，可選選中樣式
     *
     * @param tabstrip       tabLayout
     * @param contentData    頁簽data
     * @param isCheckedStyle 是否使用選中樣式
     */
    public static void setupBadgeTabs(SmartTabLayout tabstrip, List<CustomTabBean> contentData, boolean isCheckedStyle) {
        final LayoutInflater inflater = LayoutInflater.from(tabstrip.getContext());
        // No margins are changed here; spacing comes from the layout file.
        tabstrip.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View tabView = inflater.inflate(R.layout.bottom_item_tab_badge, container, false);
                ConstraintLayout tabLayout = tabView.findViewById(R.id.tab_content);
                ImageView icon = tabView.findViewById(R.id.img_icon);
                TextView title = tabView.findViewById(R.id.item_title);
                ImageView badge = tabView.findViewById(R.id.badge);
                ImageView line = tabView.findViewById(R.id.line);
                CustomTabBean bean = contentData.get(position);
                title.setText(bean.getLabel());
                int resId = getLocationIcon(bean.getChannelChildType());
                if (resId > 0) {
                    icon.setImageResource(resId);
                } else {
                    Glide.with(tabstrip.getContext())
                            .load(bean.getIconUrl())
                            .into(icon);
                }
                if (bean.getPosition() == 1) {
                    badge.setVisibility(View.VISIBLE);
                } else {
                    badge.setVisibility(View.INVISIBLE);
                }
                // The checked style shows the underline, changes the tab and badge backgrounds,
                // and moves the badge to the start edge of tab_content by setting startToStart and
                // clearing endToEnd.
                if (isCheckedStyle) {
                    line.setVisibility(View.VISIBLE);
                    tabLayout.setBackgroundResource(R.drawable.shap_grad_0_fa2d4e);
                    badge.setBackgroundResource(R.drawable.pay_item_badge_check_icon_bg);
                    ConstraintLayout.LayoutParams tabLayoutParams = (ConstraintLayout.LayoutParams) badge.getLayoutParams();
                    tabLayoutParams.startToStart = R.id.tab_content;
                    tabLayoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                } else {
                    // Without the checked style only the underline is hidden; the badge keeps the
                    // anchoring from the layout file.
                    line.setVisibility(View.INVISIBLE);
                }
                return tabView;
            }
        });
    }


    public static void setupMarginTabs(SmartTabLayout tabstrip, List<CustomTabBean> contentData, int type) {
        final LayoutInflater inflater = LayoutInflater.from(tabstrip.getContext());
        tabstrip.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View tabView = inflater.inflate(R.layout.bottom_item_tab_margin, container, false);
                LinearLayout.LayoutParams tabLayoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Type 3 uses 8 dp on the outer edges and any other type 12 dp; e.g. type 3 with
                // four tabs gives 8/0, 4/0, 4/0, 4/8 dp start/end.
                if (position == 0) {
                    tabLayoutParams.setMarginStart(DensityUtil.dpToPx(SocialApplication.getInstance(), type == 3 ? 8 : 12));
                    tabLayoutParams.setMarginEnd(DensityUtil.dpToPx(SocialApplication.getInstance(), 0));
                } else if (position == contentData.size() - 1) {
                    tabLayoutParams.setMarginStart(DensityUtil.dpToPx(SocialApplication.getInstance(), 4));
                    tabLayoutParams.setMarginEnd(DensityUtil.dpToPx(SocialApplication.getInstance(), type == 3 ? 8 : 12));
                } else {
                    tabLayoutParams.setMarginStart(DensityUtil.dpToPx(SocialApplication.getInstance(), 4));
                    tabLayoutParams.setMarginEnd(DensityUtil.dpToPx(SocialApplication.getInstance(), 0));
                }

                ImageView icon = tabView.findViewById(R.id.img_icon);
                TextView title = tabView.findViewById(R.id.item_title);
                ImageView badge = tabView.findViewById(R.id.badge);
                ImageView line = tabView.findViewById(R.id.line);
                CustomTabBean bean = contentData.get(position);
                title.setText(bean.getLabel());
                int resId = getLocationIcon(bean.getChannelChildType());
                if (resId > 0) {
                    icon.setImageResource(resId);
                } else {
                    Glide.with(tabstrip.getContext())
                            .load(bean.getIconUrl())
                            .into(icon);
                }
                if (bean.getPosition() == 1) {
                    badge.setVisibility(View.VISIBLE);
                } else {
                    badge.setVisibility(View.INVISIBLE);
                }
                //  設置badge背景
                if (type == 1) {
                    badge.setBackgroundResource(R.drawable.shap_grad_443c8c_574aca);
                } else {
                    badge.setBackgroundResource(R.drawable.shap_grad_443c8c_574aca_round);
                }
                return tabView;
            }
        });
    }


    public static void setupTextTabs(SmartTabLayout tabstrip, String[] titles) {
        final LayoutInflater inflater = LayoutInflater.from(tabstrip.getContext());
        // titles is indexed by position, so it needs at least as many entries as the pager has
        // tabs.
        tabstrip.setCustomTabView((ViewGroup container, int position, PagerAdapter adapter) -> {
            View tabView = inflater.inflate(R.layout.bottom_text_only, container, false);
            TextView title = tabView.findViewById(R.id.item_title);
            title.setText(titles[position]);
            return tabView;
        });
    }


    /**
     * 圖片需要存放在project中可准确找到，找不到時返回0
     */
    public static int getLocationIcon(int location) {
        // A location of 0 or less maps to pay_location with no suffix; e.g. 3 gives
        // pay_location_3, 0 gives pay_location.
        String iconName = "pay_location";
        if (location > 0) {
            iconName = iconName + "_" + location;
        }
        int resId = 0;
        try {
            Resources resources = ResourceUtils.getResources2();
            // getIdentifier returns 0 when the name is not found, and 0 is also returned if the
            // lookup throws.
            resId = resources.getIdentifier(iconName, "drawable", SocialApplication.getInstance().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }
}
