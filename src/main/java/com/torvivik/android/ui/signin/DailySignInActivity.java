/*
 * Hosts two pages, daily sign-in and daily tasks, in a ViewPager that is kept in step with a tab
 * bar in both directions. It reacts to two EventBus events. A DailyCheckEvent sends the reminder
 * on/off setting to the server. A specific string message opens a dialog about disabled
 * notifications. If the user chooses the settings button there, a flag is set, and the next
 * onResume shows a hint toast once. Every onResume also posts an update message so the sign-in
 * content can refresh.
 */
package com.torvivik.android.ui.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.binding.ActivityDailySignInBinding;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.dialog.MessageDialog;
import com.torvivik.android.ui.message.TabEntity;
import com.torvivik.android.ui.signin.view.SignInCheckInFragment;
import com.torvivik.android.ui.signin.view.SignInRewardFragment;
import com.torvivik.android.util.NotificationUtils;
import com.torvivik.android.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

public class DailySignInActivity extends BaseActivity<ActivityDailySignInBinding> {
    /**
     * Set when the user leaves for notification settings; read and cleared in onResume so the hint
     * toast appears exactly once on return.
     */
    private boolean toastPending;
    /**
     * When true, the pager opens on the task page (index 1) instead of the sign-in page.
     */
    private boolean showTaskTab;
    private ArrayList<CustomTabEntity> tabItems = new ArrayList<>();
    /**
     * Fixed at two entries to match the two fragments; getPageTitle indexes straight into this
     * array.
     */
    private String[] tabTitles = new String[2];
    private List<Fragment> tabFragments = new ArrayList<>();

    @Override
    protected void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves the activity on the sign-in page.
            showTaskTab = intent.getBooleanExtra("daily_task", false);
        }
    }

    @Override
    protected void initViews() {
        initStatusBar();
        binding.ivBack.setOnClickListener(v -> finish());
        setupTabs();
    }

    @Subscribe
    public void onDailyEvent(DailyCheckEvent event) {
        if (event != null) {
            // Null events are ignored; otherwise the flag is forwarded to the server as 1 or 0.
            sendRemindSetting(event.getEnabled());
        }
    }

    @Override
    @Subscribe
    public void onMessageEvent(String message) {
        // TextUtils.equals tolerates a null message, so unrelated or null strings simply fall
        // through.
        if (TextUtils.equals("UPDATE_DAILY_CHECK_NOTIFICATION_ENABLED", message)) {
            showPermissionDialog();
        }
    }

    private void showPermissionDialog() {
        // The dialog is shown only when notifications are off; with them on, the event has no
        // visible effect.
        boolean enabled = NotificationUtils.isNotificationEnabled(SocialApplication.getInstance());
        if (!enabled) {
            MessageDialog messageDialog = MessageDialog.newInstance(getSupportFragmentManager(), true, false,
                    getString(R.string.notification_disabled_title), getString(R.string.notification_disabled_content),
                    getString(R.string.btn_go_to_settings), getString(R.string.btn_maybe_later));
            messageDialog.show();
            messageDialog.setCancelListener((View.OnClickListener) v -> messageDialog.dismiss());
            messageDialog.setOkListener(v -> {
                NotificationUtils.openNotificationSettings(DailySignInActivity.this);
                // Marks that the user went to settings, so the return trip through onResume can
                // show the hint.
                toastPending = true;
                messageDialog.dismiss();
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, including the return from notification settings.
        EventBus.getDefault().post("UPDATE_DAILY_SIGN_IN");
        if (toastPending) {
            // Cleared before the toast so that a later resume does not show it again.
            toastPending = false;
            Toast.makeText(SocialApplication.getInstance(), getString(R.string.settings_notification_hint_tips),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void setupTabs() {
        tabTitles[0] = getString(R.string.tab_daily_sign);
        tabTitles[1] = getString(R.string.tab_daily_task);
        // Tab entries are built in title order, and the fragments are added in the same order, so
        // tab i always matches page i.
        for (String title : tabTitles) {
            tabItems.add(new TabEntity(title));
        }
        tabFragments.add(new SignInCheckInFragment());
        tabFragments.add(new SignInRewardFragment());
        binding.tabLayout.setTabData(tabItems);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping the pager moves the tab highlight; the tab listener below does the
                // reverse.
                binding.tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With the limit equal to the page count (2), neither fragment is torn down when switching
        // tabs.
        binding.viewPager.setOffscreenPageLimit(tabFragments.size());
        binding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return tabFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Returns the same fragment instances held in the list rather than creating new
                // ones.
                return tabFragments.get(position);
            }

            @Override
            @Nullable
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
        binding.tabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                binding.viewPager.setCurrentItem(position);
            }
        });
        // Runs after the adapter is set, so page 1 already exists when it is selected.
        if (showTaskTab) {
            binding.viewPager.setCurrentItem(1);
        }
    }

    private Disposable checkInDisposable;

    /**
     * Sends the push token from FirebaseInstanceId together with the flag as 1 or 0. The result is
     * not shown to the user, and both outcomes just dispose the handle.
     */
    private void sendRemindSetting(boolean enabled) {
        checkInDisposable = ApiClient.getSignedService().requestCheckInRemind(
                FirebaseInstanceId.getInstance().getToken(), enabled ? 1 : 0,
                UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    RxUtils.disposeSafely(checkInDisposable);
                }, throwable -> {
                    RxUtils.disposeSafely(checkInDisposable);
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_daily_sign_in;
    }

    /**
     * Outside an Activity context Android requires FLAG_ACTIVITY_NEW_TASK to start an activity, so
     * it is added only in that case.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, DailySignInActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }
}
