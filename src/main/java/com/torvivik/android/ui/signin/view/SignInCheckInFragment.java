/*
 * Drives the daily check-in screen: a seven-column grid of day rewards, a check-in button and a
 * reminder switch. On first data load it fetches the check-in config, marks the days already
 * signed, and styles the button as done if today is already checked in. A tap on the button sends
 * a check-in request and re-marks the grid from the day count returned. The reminder switch and
 * EventBus keep the switch in step with other screens: switch changes post a DailyCheckEvent, and
 * incoming DailyCheckEvent or string messages set the switch. Both request subscriptions are kept
 * in fields so they can be disposed when they finish or in onDestroy.
 */
package com.torvivik.android.ui.signin.view;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.BaseFragment;
import com.torvivik.android.base.recyclerview.view.MultiStateView;
import com.torvivik.android.binding.FragmentSignInCheckInBinding;
import com.torvivik.android.imagepicker.util.DensityUtils;
import com.torvivik.android.imagepicker.view.GridSpacingItemDecoration;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.net.response.v1.SignInFinishResult;
import com.torvivik.android.ui.signin.DailyCheckEvent;
import com.torvivik.android.ui.signin.DailySignInDialog;
import com.torvivik.android.ui.signin.RewardAdapter;
import com.torvivik.android.ui.signin.reward.SignInRewardBean;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @ClassName: SignInCheckInFragment
 * @Description: Check-In
 */
public class SignInCheckInFragment extends BaseFragment<FragmentSignInCheckInBinding> {

    /**
     * Reward list from the config response, null until it loads. The adapter receives these same
     * objects, so changing their sign flags and calling notifyDataSetChanged redraws the grid.
     */
    private List<SignInRewardBean> dayList;
    private RewardAdapter dayAdapter;
    /**
     * Whether today is already checked in, as reported by the config; checkIn returns early while
     * this is true.
     */
    private boolean checkedIn;
    /**
     * Count of leading days to mark as signed, taken from the config.
     */
    private int signedDays;
    private Disposable configDisposable, checkInDisposable;
    /**
     * Blocks a second tap while a check-in request is in flight; it is reset to true on both
     * success and error.
     */
    private boolean canCheckIn = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_in_check_in;
    }

    /**
     * Sets the reminder switch from network availability alone: on when connected, off otherwise.
     * Runs on the UPDATE_DAILY_SIGN_IN message.
     */
    private void refreshCheckInSwitch() {
        if (NetworkUtils.isNetworkAvailable(SocialApplication.getAppContext())) {
            binding.switchRemind.setChecked(true);
        } else {
            binding.switchRemind.setChecked(false);
        }
    }

    @Override
    protected void initView(View view) {
        binding.tvCheckIn.setOnClickListener(v -> {
            if (canCheckIn) {
                checkIn();
            }
        });
        dayAdapter = new RewardAdapter();
        // Seven-column grid with 6 dp gaps, with the spacing converted to pixels for the current
        // screen density.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(SocialApplication.getAppContext(), 7));
        binding.recyclerView.addItemDecoration(
                new GridSpacingItemDecoration(7, DensityUtils.dpToPx(SocialApplication.getAppContext(), 6.0F), true));
        dayAdapter.bindToRecyclerView(binding.recyclerView);
        // CompoundButton also calls this when code changes the checked value with setChecked, such
        // as after the config loads or an event arrives. Those paths therefore also post a
        // DailyCheckEvent when the network is up and log the analytics event.
        binding.switchRemind.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (NetworkUtils.isNetworkAvailable(SocialApplication.getAppContext())) {
                EventBus.getDefault().post(new DailyCheckEvent(isChecked));
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("action", isChecked?"open":"close");
            MobclickAgent.onEvent(getSafeContext(), "remind_me_click", map);
        });
        // Runs after the tap has already toggled the switch. Without a network it forces the
        // switch back off and posts the UPDATE_DAILY_CHECK_NOTIFICATION_ENABLED message.
        binding.switchRemind.setOnClickListener(v -> {
            if (!NetworkUtils.isNetworkAvailable(SocialApplication.getAppContext())) {
                binding.switchRemind.setChecked(false);
                EventBus.getDefault().post("UPDATE_DAILY_CHECK_NOTIFICATION_ENABLED");
            }
        });
        MobclickAgent.onEvent(getSafeContext(), "daily_task_show");
    }

    @Override
    protected void initData() {
        loadCheckInConfig();
    }

    /**
     * Shows the loading state, then fetches the config on an io thread and handles the result on
     * the main thread. A fresh random UUID and the current time are passed as request arguments.
     */
    private void loadCheckInConfig() {
        binding.loadingLayout.setViewState(MultiStateView.STATE_LOADING);
        configDisposable = ApiClient.getSignedService().requestCheckInConfig(UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.getData() != null) {
                        checkedIn = result.getData().isCheckedIn();
                        signedDays = result.getData().getSignedDays();
                        // A notify status of 1 turns the switch on; any other value turns it off.
                        if (result.getData().getNotifyStatus() == 1) {
                            binding.switchRemind.setChecked(true);
                        } else {
                            binding.switchRemind.setChecked(false);
                        }
                        if (checkedIn) {
                            binding.tvCheckIn.setBackgroundResource(R.drawable.shape_check_in_checked_background);
                            binding.tvCheckIn.setTextColor(Color.WHITE);
                            binding.tvCheckIn.setClickable(false);
                        }
                        if (result.getData().getRewards() != null) {
                            binding.loadingLayout.setViewState(MultiStateView.STATE_CONTENT);
                            dayList = result.getData().getRewards();
                            // Marks the first signedDays entries as signed; for example,
                            // signedDays 3 with 7 rewards sets indexes 0 to 2. The bound check
                            // keeps get(i) inside the list.
                            if (signedDays <= dayList.size()) {
                                for (int i = 0; i < signedDays; i++) {
                                    dayList.get(i).setSign(true);
                                }
                                dayAdapter.setNewData(dayList);
                            }
                            binding.tvRecommend.setText(ResourceUtils.getFormattedString(R.string.check_in_recommend, String.valueOf(dayList.size())));
                        } else {
                            binding.loadingLayout.setViewState(MultiStateView.STATE_EMPTY);
                        }
                    }
                    // Posted whether the request succeeds or fails, and also when the response
                    // carries no data.
                    EventBus.getDefault().post("UPDATE_DAILY_INIT");
                    RxUtils.disposeSafely(configDisposable);
                }, throwable -> {
                    EventBus.getDefault().post("UPDATE_DAILY_INIT");
                    binding.loadingLayout.setViewState(MultiStateView.STATE_ERROR);
                    RxUtils.disposeSafely(configDisposable);
                });
    }

    /**
     * Sends one check-in request per tap; the button listener calls this only while canCheckIn is
     * true, and canCheckIn is cleared before the request goes out.
     */
    private void checkIn() {
        if (checkedIn) {
            return;
        }
        canCheckIn = false;
        checkInDisposable = ApiClient.getSignedService().requestCheckInFinish(UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null && result.getData() != null) {
                        SignInFinishResult signedResult = result.getData();
                        int checkedInDays = signedResult.getDays();
                        if (dayList != null) {
                            // Re-marks every day from the server's count instead of adding one.
                            // Indexes below checkedInDays become signed and the rest unsigned; for
                            // example, 4 days with 7 rewards marks indexes 0 to 3. A count larger
                            // than the list leaves the flags unchanged.
                            if (checkedInDays <= dayList.size()) {
                                for (int i = 0; i < dayList.size(); i++) {
                                    dayList.get(i).setSign(i < checkedInDays ? true : false);
                                }
                            }
                            dayAdapter.notifyDataSetChanged();
                        }
                        // Uses the same checked style and non-clickable button that
                        // loadCheckInConfig applies when the config reports today as checked in.
                        binding.tvCheckIn.setBackgroundResource(R.drawable.shape_check_in_checked_background);
                        binding.tvCheckIn.setTextColor(Color.WHITE);
                        binding.tvCheckIn.setClickable(false);
                        // Only status 1 opens the DailySignInDialog; any other value shows no
                        // dialog.
                        if (signedResult.getStatus() == 1) {
                            DailySignInDialog.newInstance(getChildFragmentManager()).showDialogAt();
                        }
                        HashMap<String, String> map = new HashMap<>();
                        map.put("days", String.valueOf(signedResult.getDays()));
                        MobclickAgent.onEvent(getSafeContext(), "check_in_click", map);
                    }
                    // Re-enabled whether or not the response had data, so the button can be tapped
                    // again.
                    canCheckIn = true;
                    RxUtils.disposeSafely(checkInDisposable);
                }, throwable -> {
                    canCheckIn = true;
                    RxUtils.disposeSafely(checkInDisposable);
                });
    }

    /**
     * Mirrors a reminder setting posted on the EventBus. Setting the value the switch already has
     * does not fire the checked-change listener, so nothing is posted again.
     */
    @Subscribe
    public void onDailyEvent(DailyCheckEvent event) {
        if (event != null) {
            binding.switchRemind.setChecked(event.getEnabled());
        }
    }

    /**
     * Disposes both requests so their callbacks do not run against the binding after the fragment
     * is destroyed. The callbacks may already have disposed them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxUtils.disposeSafely(configDisposable);
        RxUtils.disposeSafely(checkInDisposable);
    }

    @Override
    @Subscribe
    public void onMessageEvent(String message) {
        // Only the UPDATE_DAILY_SIGN_IN message is handled; all other strings are ignored.
        if (message.equals("UPDATE_DAILY_SIGN_IN")) {
            refreshCheckInSwitch();
        }
    }
}
