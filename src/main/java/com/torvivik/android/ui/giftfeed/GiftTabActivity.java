/*
 * Hosts two pages of gift records for one user, received and given, with the tab bar and the pager
 * kept in step. The user details arrive as the "userInfo" extra set by start and are handed to
 * both page fragments. Titles, tab entities and fragments are built in matching order, so every
 * index refers to the same page in every list.
 */
package com.torvivik.android.ui.giftfeed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torvivik.android.R;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.binding.GiftTabBinding;
import com.torvivik.android.model.response.DetailsInfo;
import com.torvivik.android.ui.giftfeed.fragment.ReceiveGiftRecordsFragment;
import com.torvivik.android.ui.giftfeed.fragment.SendGiftRecordsFragment;
import com.torvivik.android.ui.message.TabEntity;

import java.util.ArrayList;

public class GiftTabActivity extends BaseActivity<GiftTabBinding> {

    private DetailsInfo userInfo;
    /**
     * English placeholders; initTabs replaces both with string resources before any tab is built.
     */
    private String[] tabTitles = new String[]{"Gifts Received", "A gift to give"};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabItems = new ArrayList<>();

    /**
     * Index 0 is the received page and index 1 the given page in the titles, tab entities and
     * fragments alike.
     */
    private void initTabs() {
        tabTitles[0] = getString(R.string.gift_received);
        tabTitles[1] = getString(R.string.gift_give_me);
        for (String name : tabTitles) {
            tabItems.add(new TabEntity(name));
        }
        fragments.add(ReceiveGiftRecordsFragment.newInstance(userInfo));
        fragments.add(SendGiftRecordsFragment.newInstance(userInfo));

        binding.v.setTabData(tabItems);
        // Selecting a tab moves the pager, and selecting a page moves the tab, so either control
        // keeps the other in step.
        binding.v.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                binding.y.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) { }
        });

        // The adapter reads the fragments list, so that list must be filled before this line.
        binding.y.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));

        binding.y.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            @Override
            public void onPageScrollStateChanged(int position) { }

            @Override
            public void onPageSelected(int position) {
                binding.v.setCurrentTab(position);
            }
        });
        // Both controls start on the received page.
        binding.y.setCurrentItem(0);
        binding.v.setCurrentTab(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gift_tab;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, userInfo stays null and is passed on as null to both
            // fragments.
            userInfo = (DetailsInfo) intent.getSerializableExtra("userInfo");
        }
        initToolbar();
        // Runs after userInfo is read because it hands userInfo to both fragments.
        initTabs();
        binding.r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public static void start(Context context, DetailsInfo detailsInfo) {
        Intent intent = new Intent(context, GiftTabActivity.class);
        intent.putExtra("userInfo", detailsInfo);
        context.startActivity(intent);
    }

    @Override
    protected void initListener() { }

    /**
     * Returns the prebuilt fragments; getCount follows the fragments list while titles come from
     * tabTitles, so both must have the same length.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
