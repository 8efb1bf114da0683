/*
 * Shows two tabs of users in a room, backed by a daily and a weekly contribution list fragment,
 * both built for the room id taken from the arguments. onViewCreated sets the tab titles from
 * string resources, creates both fragments with the current listener and keeps the tab strip and
 * the pager in step. A user chosen in either list is reported through OnRoomUserSelectListener,
 * which this dialog only passes on to the fragments.
 */
package com.torvivik.android.ui.audio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torvivik.android.R;
import com.torvivik.android.base.BaseBindingDialog;
import com.torvivik.android.binding.RoomUserBinding;
import com.torvivik.android.ui.audio.contribute.DailyContributeFragment;
import com.torvivik.android.ui.audio.contribute.WeeklyContributeFragment;
import com.torvivik.android.ui.message.TabEntity;

import java.util.ArrayList;

public class RoomUserTabsDialog extends BaseBindingDialog<RoomUserBinding> {

    /**
     * These placeholders are replaced with string resources in onViewCreated before the tab items
     * are built; the pager reads this array for page titles.
     */
    private String[] tabTitles = {"Online", "Active"};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabItems = new ArrayList<>();
    /**
     * Copied into each fragment when the view is created, so setListener must be called before
     * that; a later call does not reach the fragments.
     */
    private OnRoomUserSelectListener listener;
    /**
     * Stays 0 if no arguments exist; newInstance always supplies them.
     */
    private long roomId;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            roomId = bundle.getLong("intent_room_id");
        }
        tabTitles[0] = getString(R.string.tab_audio_followers);
        tabTitles[1] = getString(R.string.tab_audio_followees);

        for (String tabTitle : tabTitles) {
            tabItems.add(new TabEntity(tabTitle));
        }
        // Index 0 is the daily list and index 1 the weekly list; the tab titles and the pager
        // pages match by this order.
        DailyContributeFragment dailyFragment = DailyContributeFragment.newInstance(roomId);
        dailyFragment.setListener(listener);
        fragments.add(dailyFragment);
        WeeklyContributeFragment weeklyFragment = WeeklyContributeFragment.newInstance(roomId);
        weeklyFragment.setListener(listener);
        fragments.add(weeklyFragment);
        binding.tabLayout.setTabData(tabItems);

        binding.tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                binding.viewPager.setCurrentItem(position);
            }
        });
        // The child fragment manager is used because the pages belong to this dialog fragment.
        binding.viewPager.setAdapter(new RoomTabPagerAdapter(getChildFragmentManager()));
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the strip in step when the user swipes; the tab listener above handles the
                // other direction.
                binding.tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        binding.viewPager.setCurrentItem(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_room_user;
    }

    public RoomUserTabsDialog show() {
        showDialog(host);
        return this;
    }

    /**
     * Call this before show so the fragments receive the listener.
     */
    public void setListener(OnRoomUserSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Use this factory so the room id reaches onViewCreated through the arguments.
     */
    public static RoomUserTabsDialog newInstance(FragmentManager fragmentManager, long roomId) {
        RoomUserTabsDialog dialog = new RoomUserTabsDialog();
        dialog.setHost(fragmentManager);
        Bundle bundle = new Bundle();
        bundle.putLong("intent_room_id", roomId);
        dialog.setArguments(bundle);
        return dialog;
    }

    private class RoomTabPagerAdapter extends FragmentPagerAdapter {

        public RoomTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

    }

    /**
     * Has two overloads, one with and one without the avatar string.
     */
    public interface OnRoomUserSelectListener {
        void onSelected(long userId, String nickname);
        void onSelected(long userId, String nickname, String avatar);
    }

}
