/*
 * Lets the user pick several people from three list tabs, one message list and two follow lists,
 * and collects their ids in one static set. onViewCreated builds the tabs and fragments, hands
 * this dialog to each fragment as its listener and keeps the tab strip and the pager in step both
 * ways. The static select, unselect and isSelected methods read and change the shared set, and
 * updateSelectedCount redraws the Confirm label from the set's size. Confirm only forwards to the
 * listener given to setOnConfirmListener, and refreshTab removes a user from one tab's list.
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
import com.torvivik.android.binding.DialogMultiSelectBinding;
import com.torvivik.android.ui.audio.contribute.FollowListFragment;
import com.torvivik.android.ui.audio.contribute.FollowMeListFragment;
import com.torvivik.android.ui.audio.contribute.NewMessageListFragment;
import com.torvivik.android.ui.message.TabEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class MultiSelectUserDialog extends BaseBindingDialog<DialogMultiSelectBinding> {

    /**
     * These placeholder titles are replaced with string resources in onViewCreated before the tab
     * items are built; the pager adapter reads the same array for page titles.
     */
    private String[] tabTitles = {"Chat", "Like Me", "I Like"};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabItems = new ArrayList<>();
    private View.OnClickListener confirmListener;
    /**
     * Because the set is static, the selection outlives any one dialog and is shared by every
     * instance; within this class only select and unselect change it.
     */
    private static Set<Long> selectedUserIds = new HashSet<>();

    /**
     * Returns the set itself rather than a copy, so any change a caller makes lands in the shared
     * selection.
     */
    public static Set<Long> getSelectedIds() {
        return selectedUserIds;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The titles must be replaced before the loop below turns them into tab items.
        tabTitles[0] = getString(R.string.dialog_tab_message);
        tabTitles[1] = getString(R.string.dialog_tab_followme);
        tabTitles[2] = getString(R.string.dialog_tab_want_follow);

        for (String tabTitle : tabTitles) {
            tabItems.add(new TabEntity(tabTitle));
        }
        // The order of these adds fixes the indices: 0 is the message list, 1 the follow-me list
        // and 2 the follow list. Both the pager and refreshTab rely on this order.
        NewMessageListFragment messageFragment = NewMessageListFragment.newInstance();
        messageFragment.setListener(this);
        fragments.add(messageFragment);
        FollowMeListFragment followMeFragment = FollowMeListFragment.newInstance();
        followMeFragment.setListener(this);
        fragments.add(followMeFragment);
        FollowListFragment followListFragment = FollowListFragment.newInstance();
        followListFragment.setListener(this);
        fragments.add(followListFragment);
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
        // The child fragment manager is used because the pages live inside this dialog fragment.
        binding.viewPager.setAdapter(new SelectUserPagerAdapter(getChildFragmentManager()));
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping the pager moves the tab indicator, and the tab listener above moves the
                // pager, so both stay on the same position.
                binding.tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        binding.viewPager.setCurrentItem(0);

        // Confirm neither dismisses the dialog nor reads the selection itself; the listener
        // decides, and nothing happens if none was set.
        binding.tvConfirm.setOnClickListener((v) -> {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        });
        // Sets the first label from whatever the static set already holds. With an empty set,
        // Confirm shows the complete text with (0/9) and is disabled.
        updateSelectedCount();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_multi_select;
    }

    public MultiSelectUserDialog show() {
        showDialog(host);
        return this;
    }

    /**
     * The label does not refresh on its own: select and unselect leave it
     * alone, so call this after each change. It requires the view to exist, because it uses
     * binding.
     */
    public void updateSelectedCount() {
        // The label reads as "<complete text> (3/9)". The 9 appears only in the label;
        // select does not enforce it.
        binding.tvConfirm.setText(String.format(Locale.ENGLISH, "%s (%d/9)", getString(R.string.complete_text), selectedUserIds.size()));
        // Confirm can be pressed only while at least one id is selected.
        if (selectedUserIds.size() > 0) {
            binding.tvConfirm.setEnabled(true);
        } else {
            binding.tvConfirm.setEnabled(false);
        }
    }

    /**
     * The long is boxed to Long for the lookup, which matches the ids stored by select.
     */
    public static boolean isSelected(long id) {
        return selectedUserIds.contains(id);
    }

    public static MultiSelectUserDialog newInstance(FragmentManager fragmentManager) {
        MultiSelectUserDialog dialog = new MultiSelectUserDialog();
        dialog.setHost(fragmentManager);
        dialog.setArguments(new Bundle());
        return dialog;
    }

    /**
     * type is an index into fragments, so only 0, 1 and 2 are valid; any other value throws
     * IndexOutOfBoundsException, and every call throws before onViewCreated has filled the list.
     * Example: refreshTab(1, 42) removes user 42 from the follow-me list. The selected set is left
     * untouched.
     */
    public void refreshTab(int type, long userId) {
        Fragment fragment = fragments.get(type);
        if (fragment instanceof NewMessageListFragment) {
            NewMessageListFragment messageFragment = (NewMessageListFragment) fragment;
            messageFragment.removeItem(userId);
        } else if (fragment instanceof FollowMeListFragment) {
            FollowMeListFragment followMeFragment = (FollowMeListFragment) fragment;
            followMeFragment.removeItem(userId);
        } else if (fragment instanceof FollowListFragment) {
            FollowListFragment followListFragment = (FollowListFragment) fragment;
            followListFragment.removeItem(userId);
        }
    }

    public static void unselect(long id) {
        selectedUserIds.remove(id);
    }

    public void setOnConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Adding an id that is already in the set changes nothing, so each user counts once in the
     * label.
     */
    public static void select(long id) {
        selectedUserIds.add(id);
    }

    /**
     * Serves the fragments and titles held by the dialog, so it is created after the fragment list
     * has been filled.
     */
    private class SelectUserPagerAdapter extends FragmentPagerAdapter {

        public SelectUserPagerAdapter(FragmentManager fm) {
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

}
