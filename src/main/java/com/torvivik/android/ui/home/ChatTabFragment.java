package com.torvivik.android.ui.home;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cloud.im.IMManager;
import com.cloud.im.UnreadCountListener;
import com.cloud.im.data.cache.ChatSettings;
import com.torvivik.android.util.LogUtils;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.BaseFragment;
import com.torvivik.android.binding.FragmentChatTabBinding;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.UrlLauncher;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.ui.dialog.MessageDialog;
import com.torvivik.android.ui.message.MessageFragment;
import com.torvivik.android.ui.message.LikeFragment;
import com.torvivik.android.ui.message.VisitorListFragment;
import com.torvivik.android.ui.message.TabEntity;
import com.torvivik.android.ui.message.dialog.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;

import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Three-tab pager for chat, likes and like-me, kept in sync with the tab strip. Registers itself
 * for unread counts in initView and unregisters in onDestroy.
 */
public class ChatTabFragment extends BaseFragment<FragmentChatTabBinding> implements UnreadCountListener {
    /**
     * Defaults that initView replaces with localized strings. The order must match fragments and
     * iconResIds, because the tab loop indexes iconResIds by titles.length.
     */
    private String[] titles = {"Chat", "I Like", "Like Me"};
    private int[] iconResIds = {R.mipmap.tab_icon, R.mipmap.tab_icon, R.mipmap.tab_icon};
    private MessageFragment chatFragment;
    private LikeFragment likeFragment;
    private VisitorListFragment likeMeFragment;
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private List<String> timeOptions;
    private OptionsPickerView<String> pickerView;
    /**
     * Mute duration in milliseconds. The default is 1 hour = 3,600,000 ms, and -1 means forever.
     */
    private int snoozeMillis = 1 * 60 * 60 * 1000;

    /**
     * The options list is built once and reused. Its order must match the switch cases: index 0 is
     * 1 hour, 1 is 1 day, 2 is 3 days, 3 is forever.
     */
    private void showMuteDurationPicker() {
        if (timeOptions == null) {
            timeOptions = new ArrayList<>();
            timeOptions.add(String.format(getString(R.string.dialog_chat_option_hour), 1));
            timeOptions.add(String.format(getString(R.string.dialog_chat_option_day), 1));
            timeOptions.add(String.format(getString(R.string.dialog_chat_option_day), 3));
            timeOptions.add(getString(R.string.dialog));
        }

        com.bigkoo.pickerview.builder.OptionsPickerBuilder builder = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(getHostContext(), (option1, option2, option3, v) -> {
            // 返回的分别是三个级别的选中位置
        });
        // Only records the choice. Nothing is applied until the finish button is pressed.
        builder.setOptionsSelectChangeListener((option1, option2, option3) -> {
            // 返回的分别是三个级别的选中位置
            switch (option1) {
                case 0:
                    snoozeMillis = 1 * 60 * 60 * 1000;
                    break;
                case 1:
                    snoozeMillis = 24 * 60 * 60 * 1000;
                    break;
                case 2:
                    // 3 days = 259,200,000 ms, which still fits in an int; anything past about
                    // 24.8 days would overflow.
                    snoozeMillis = 3 * 24 * 60 * 60 * 1000;
                    break;
                case 3:
                    snoozeMillis = -1;
                    break;
            }
        });
        builder.setLayoutRes(R.layout.layout_pickerview_custom ,v -> {
            View cancelIv = v.findViewById(R.id.iv_cancel);
            View submitTv = v.findViewById(R.id.tv_finish);
            // Cancel closes without applying, but snoozeMillis keeps the last choice for the next
            // time the picker opens.
            cancelIv.setOnClickListener(v1 -> pickerView.dismiss());
            submitTv.setOnClickListener(v12 -> {
                pickerView.dismiss();
                if (snoozeMillis < 0) {
                    ChatSettings.getInstance().applyForever();
                } else {
                    ChatSettings.getInstance().applyDuration(snoozeMillis);
                }

                if (chatFragment != null) {
                    chatFragment.resumeList();
                }

                // After applying, the unread count is read again and republished so badges reflect
                // the change.
                int chatUnreadCount = ChatSettings.getInstance().getUnreadCount();
                IMManager.getInstance().getUnreadNotifier().notifyUnreadChanged(chatUnreadCount, 0);
            });

        });

        builder.setLabels("", "", "");
        builder.isCenterLabel(false);
        builder.setCyclic(false, false, false);
        builder.setSelectOptions(0, 0, 0);
        builder.isDialog(true);
        builder.setOutSideCancelable(true);
        builder.isRestoreItem(true);

        // The click handlers read pickerView at click time, so assigning it here, after they were
        // registered, is enough.
        pickerView = builder.build();
        // Shows the picker at the bottom at full screen width, with the side margins cleared
        // below.
        if (pickerView.getDialog() != null && pickerView.getDialog().getWindow() != null) {
            Window window = pickerView.getDialog().getWindow();
            window.setWindowAnimations(R.style.dialog_right_enter_exit_animation);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ScreenUtils.getScreenWidth();
            window.setAttributes(lp);
        }
        if (pickerView.getDialogContainerLayout() != null) {
            ViewGroup.LayoutParams tempParams = pickerView.getDialogContainerLayout().getLayoutParams();
            if (tempParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tempParams;
                params.leftMargin = 0;
                params.rightMargin = 0;
            }
        }
        pickerView.setPicker(timeOptions);
        pickerView.setKeyBackCancelable(true);
        pickerView.show();
    }

    private void showConfirmDialog() {
        final MessageDialog dialog = MessageDialog.newInstance(getChildFragmentManager(),
                true,
                false,
                getString(R.string.dialog_chat_confirm_title),
                getString(R.string.dialog_chat_confirm_content),
                getString(R.string.got_it),
                getString(R.string.cancel));
        dialog.show();
        dialog.setCancelListener(v -> {
            dialog.dismiss();
        });

        dialog.setOkListener(v -> {
            dialog.dismiss();
            // Always acts on the chat fragment at index 0, not the tab currently selected.
            Fragment currentSelectFragment = fragments.get(0);
            if (currentSelectFragment instanceof MessageFragment) {
                ((MessageFragment) currentSelectFragment).collapseDrawer();
            }
        });
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        if (chatFragment != null && chatFragment.isVisible()) {
            chatFragment.onVisibilityChanged(false);
        }
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();

        MobclickAgent.onEvent(SocialApplication.getAppContext(), "tab_im");

        EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");

        if (chatFragment != null && chatFragment.isVisible()) {
            chatFragment.lazyLoad();
        }
        if (likeFragment != null && likeFragment.isVisible()) {
            likeFragment.loadData(true);
        }

        if (chatFragment != null && chatFragment.isVisible()) {
            chatFragment.onVisibilityChanged(true);
        }

        // The customer-service button shows only for VIP status 1 with a user type other than 5.
        if (DevicePrefs.getInstance().getUserInfo().getUserType() != 5
                && DevicePrefs.getInstance().getUserInfo().getVipStatus() == 1) {
            binding.r.setVisibility(View.VISIBLE);
        } else {
            binding.r.setVisibility(View.GONE);
        }
    }

    /**
     * True when the chat fragment handles a back press. The touch listener returns this, so
     * touches are consumed in that state.
     */
    public boolean isChatFragmentChatting() {
        if (fragments == null || fragments.size() == 0) {
            return false;
        }
        Fragment currentSelectFragment = fragments.get(0);
        if (currentSelectFragment instanceof MessageFragment) {
            if (((MessageFragment) currentSelectFragment).handleBackPress()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any failure is logged and treated as the chat tab being selected.
     */
    public boolean isChatTabSelected() {
        try {
            int position = binding.w.getCurrentItem();
            return position == 0;
        } catch (Exception e) {
            LogUtils.error("chat isChatting()", e.getMessage());
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Shows the VIP popup only when the current page is the chat fragment. Failures are logged and
     * swallowed.
     */
    public void onRealResume() {
        try {
            int position = binding.w.getCurrentItem();
            Fragment currentSelectFragment = fragments.get(position);
            if (currentSelectFragment instanceof MessageFragment) {
                ((MessageFragment) currentSelectFragment).showVipPopup();
            }
        } catch (Exception e) {
            LogUtils.error("chat onRealResume()", e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IMManager.getInstance().removeUnreadCountListener(this);
    }

    @Override
    protected void initView(View view) {
        binding.r.setOnClickListener(v -> {
            MobclickAgent.onEvent(activity, "online_cs");
            UrlLauncher.WebLinkOpener.getInstance().open(getHostContext(), "https://m.me/example");
        });

        binding.q.setOnClickListener(v -> {

            final ConfirmDialog dialog = ConfirmDialog.create(getChildFragmentManager());
            dialog.show();
            dialog.setConfirmListener(v1 -> {
                dialog.dismiss();
                showMuteDurationPicker();
            });
            dialog.setCancelListener(v12 -> {
                dialog.dismiss();
                showConfirmDialog();
            });
        });
        binding.u.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isChatFragmentChatting();
            }
        });

        // Titles must be replaced before the tab entities and pager adapter read them.
        titles[0] = getString(R.string.message_tab_chat);
        titles[1] = getString(R.string.message_tab_like);
        titles[2] = getString(R.string.message_tab_likeme);

        chatFragment = MessageFragment.newInstance();
        likeFragment = LikeFragment.newInstance();
        likeMeFragment = VisitorListFragment.newInstance();
        // The add order is the tab order. Other methods assume index 0 is the chat fragment.
        fragments.add(chatFragment);
        fragments.add(likeFragment);
        fragments.add(likeMeFragment);

        for (int i = 0; i < titles.length; i++) {
            tabEntities.add(new TabEntity(titles[i], iconResIds[i], iconResIds[i]));
        }

        binding.w.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        binding.w.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                binding.s.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        binding.w.setCurrentItem(0);
        binding.s.setViewPager(binding.w);
        binding.s.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {

            }

            @Override
            public void onTabReselect(int i) {

            }
        });
        binding.s.getTitleView(0).getPaint().setFakeBoldText(true);

        for (int i = 0; i < titles.length; i++) {
            MsgView msgView = binding.s.getMsgView(i);
            msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            msgView.setBackgroundColor(Color.parseColor("#FD5068"));
            msgView.setTextColor(Color.parseColor("#ffffff"));
        }

        // Seeds the badge with the current count before listening, so it is correct before the
        // first callback.
        onUnreadCountChanged(IMManager.getInstance().getUnreadCount());
        IMManager.getInstance().addUnreadCountListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_tab;
    }

    /**
     * Positions at or beyond the tab count are ignored.
     */
    public void goToPage(int position) {
        try {
            if (position < fragments.size()) {
                binding.w.setCurrentItem(position);
            }
        } catch (Exception e) {
            LogUtils.error("chat goPage()", e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onUnreadCountChanged(int count) {
        // Only the chat tab at index 0 shows a count. Zero or negative counts take the other
        // branch.
        if (count > 0) {
            binding.s.showMsg(0, count);
        } else {
            binding.s.hideMsg(0);
        }
    }

    /**
     * Backed by fragments for items and by titles for page titles, so both need the same length.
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
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

}
