/*
 * Shows quick-reply phrases in tabs whose names and ids come from a server request made when the
 * view is created. On a non-empty response, the tab names are replaced with the server's names.
 * setupTabs then builds one QuickReplyListFragment per tab, handing each this dialog and its tab
 * id, links the pager and the tab strip, and logs each tab tap as an analytics event. The request
 * is disposed after it finishes or fails, or when the dialog closes.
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
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.BaseBindingDialog;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.binding.DialogQuickReplyBinding;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.ContentItem;
import com.torvivik.android.model.response.TabInfo;
import com.torvivik.android.ui.audio.contribute.QuickReplyListFragment;
import com.torvivik.android.ui.message.TabEntity;
import com.torvivik.android.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class QuickReplyDialog extends BaseBindingDialog<DialogQuickReplyBinding> {

    private OnQuickReplyListener listener;
    /**
     * The defaults apply only until a non-empty response arrives; an empty response builds no tabs
     * at all.
     */
    private String[] tabNames = {"Greetings", "Interest", "Sexy", "Professional"};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabItems = new ArrayList<>();
    /**
     * Kept so that onDismiss can cancel a request that is still running.
     */
    private Disposable disposable;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        RxUtils.disposeSafely(disposable);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.ivClose.setOnClickListener(v -> dismiss());

        // The request carries a fresh random UUID and the current time in milliseconds. It runs on
        // the io scheduler, and its result comes back on the main thread, where the views can be
        // changed.
        disposable = ApiClient.getSignedService().requestQuickTabList(UUID.randomUUID().toString(), System.currentTimeMillis()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe((baseResponse) -> {
                    if (ObjectUtils.isNotEmpty(baseResponse.getData())) {
                        // The names must be rebuilt before setupTabs, which sizes its loop by
                        // tabNames; building them from the same list keeps the two lengths equal.
                        tabNames = new String[baseResponse.getData().size()];
                        for (int i = 0; i < baseResponse.getData().size(); i++) {
                            TabInfo tabInfo = baseResponse.getData().get(i);
                            tabNames[i] = tabInfo.tabName;
                        }
                        setupTabs(baseResponse.getData());
                    }
                    // Each request is used once, so the subscription is released right after its
                    // result has been handled.
                    RxUtils.disposeSafely(disposable);
                }, (throwable) -> {
                    RxUtils.disposeSafely(disposable);
                });

    }

    public OnQuickReplyListener getListener() {
        return listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_quick_reply;
    }

    public QuickReplyDialog show() {
        showDialog(host);
        return this;
    }

    public static QuickReplyDialog newInstance(FragmentManager fragmentManager) {
        QuickReplyDialog dialog = new QuickReplyDialog();
        dialog.setHost(fragmentManager);
        dialog.setArguments(new Bundle());
        return dialog;
    }

    public void setListener(OnQuickReplyListener listener) {
        this.listener = listener;
    }

    private void setupTabs(List<TabInfo> tabInfos) {
        // Entry i of tabNames and entry i of tabInfos describe the same tab, and the fragment at
        // index i gets that tab's id.
        for (int i = 0; i < tabNames.length; ++i) {
            tabItems.add(new TabEntity(tabNames[i]));
            fragments.add(QuickReplyListFragment.newInstance(this, tabInfos.get(i).getTabId()));
        }
        binding.viewPager.setAdapter(new QuickReplyPagerAdapter(getChildFragmentManager()));
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                binding.tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The offscreen limit equals the tab count, so every page stays alive once created; with
        // four tabs, all four are kept.
        binding.viewPager.setOffscreenPageLimit(tabNames.length);
        binding.viewPager.setCurrentItem(0);
        // Linking the strip to the pager makes the strip follow the pager's pages; the select
        // listener below adds the pager move and the analytics event.
        binding.tabLayout.setViewPager(binding.viewPager);
        binding.tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                binding.viewPager.setCurrentItem(position);
                Map<String, String> params = new HashMap<>();
                // The event carries the tab's displayed name, which after a response is the
                // server's name rather than the default.
                params.put("tab", tabNames[position]);
                MobclickAgent.onEvent(SocialApplication.getContext(), "live_quick_reply_tab_click", params);
            }
        });
    }

    private class QuickReplyPagerAdapter extends FragmentPagerAdapter {

        public QuickReplyPagerAdapter(FragmentManager fm) {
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
            return tabNames[position];
        }

    }

    /**
     * Called with the chosen phrase and the id of the tab it came from.
     */
    public interface OnQuickReplyListener {
        void onItemSelected(ContentItem item, int tabId);
    }

}
