/*
 * Shows live audio rooms split into topic tabs, with a country picker and a button to enter the
 * user's own room. initView picks a default country, loads its icon, then calls loadTopics.
 * loadTopics fetches the topic list off the main thread and, for each topic, adds a tab name, a
 * tab entity and an AudioLiveListFragment to three parallel lists. setupViewPager then binds those
 * lists to the pager and the tab strip. Country picks are saved to DevicePrefs and broadcast as an
 * EventBus string, and the pending topic request is disposed in onDestroy.
 */
package com.torvivik.android.ui.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.RotateAnimation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.binding.AudioListBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.helper.LiveRoomEntry;
import com.torvivik.android.helper.ResourceStringHelper;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.Country;
import com.torvivik.android.model.response.RoomTopicResponse;
import com.torvivik.android.ui.audio.contribute.AudioLiveListFragment;
import com.torvivik.android.ui.common.CountryPickerPopup;
import com.torvivik.android.ui.message.TabEntity;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class AudioListActivity extends BaseActivity<AudioListBinding> {

    /**
     * Created on the first loadTopics call and reused by later retries; both the success and the
     * error path dismiss it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Index of the country last picked in CountryPickerPopup. It is handed back so the popup opens
     * on it, and it is compared with each new pick to decide whether onDismiss reloads the cover
     * and shows a toast.
     */
    private int selectedIndex = 0;
    /**
     * Null until initView finds a stored country list or the user picks a country; loadCover does
     * nothing while it is null.
     */
    private Country selectedCountry;
    /**
     * Page titles that TabPagerAdapter.getPageTitle returns by position; the tab strip itself is
     * given tabNames in setupViewPager.
     */
    private String[] tabTitles = new String[]{"Online",
            "Active", "Online",
            "Active", "Online", "Active", "Active",
            "Active", "Active", "Active"
    };
    /**
     * Tab labels kept index-aligned with fragments, so entry i labels fragments.get(i); filled
     * only in loadTopics and cleared by the retry button.
     */
    private List<String> tabNames = new ArrayList<>();
    /**
     * One list fragment per topic, in server order; TabPagerAdapter reads this list directly, so
     * its size is the page count.
     */
    private ArrayList<AudioLiveListFragment> fragments = new ArrayList<>();
    /**
     * Grows in step with tabNames, holding each topic's server name, and is cleared with it on
     * retry.
     */
    private ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Latest topic request; each loadTopics call overwrites it, and onDestroy disposes whatever it
     * holds.
     */
    private Disposable disposable;

    /**
     * Turns the arrow from 180 back to 0 degrees about its centre over 100 ms; setFillAfter keeps
     * the final angle once the animation ends. Runs when the country popup dismisses, undoing
     * rotateArrowUp.
     */
    private void rotateArrowDown() {
        RotateAnimation rotateAnimation = new RotateAnimation(180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(100L);
        mBinding.ivArrow.startAnimation(rotateAnimation);
    }

    /**
     * Mirror of rotateArrowDown (0 to 180 degrees), run as the country popup opens so the arrow
     * stays flipped while the popup is shown.
     */
    private void rotateArrowUp() {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(100L);
        mBinding.ivArrow.startAnimation(rotateAnimation);
    }

    /**
     * Serves pages straight from the activity's fragments list, so that list must be fully filled
     * before setupViewPager calls setAdapter.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        TabPagerAdapter(FragmentManager fm) {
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
     * Links pager and tab strip both ways: a swipe selects the matching tab and logs an analytics
     * event, and a tab tap moves the pager. Runs after each successful loadTopics, once the three
     * lists are filled.
     */
    private void setupViewPager() {
        mBinding.viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        mBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                MobclickAgent.onEvent(SocialApplication.getInstance(), "live_list_slide");
                mBinding.tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Pager and tab strip both start on the first topic.
        mBinding.viewPager.setCurrentItem(0);

        // The tab strip takes an array, so tabNames is copied here; later changes to the list are
        // not seen until this method runs again.
        String[] names = tabNames.toArray(new String[tabNames.size()]);
        mBinding.tabLayout.setViewPager(mBinding.viewPager, names);

        mBinding.tabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mBinding.viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        mBinding.tabLayout.setCurrentTab(0);
    }

    /**
     * Requests topics with a random UUID, the current time in milliseconds and the constant 2. The
     * work runs on the io scheduler and results come back on the main thread, where the layouts
     * and tab lists are updated.
     */
    private void loadTopics() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.show(getSupportFragmentManager());
        }
        // Returns early while isDialogShowing reports true, so no new request starts and
        // disposable is not overwritten.
        if (loadingDialog.isDialogShowing()) {
            return;
        }
        loadingDialog.updateViewSelf();
        disposable = ApiClient.getSignedService().getTopics(
                UUID.randomUUID().toString(), System.currentTimeMillis(), 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // When isValid rejects the response, neither layout changes; only the dialog
                    // is dismissed.
                    if (ObjectUtils.isValid(response)) {
                        if (response.getCode() == 200) {
                            // A 200 code with a null or empty list shows the empty layout, the
                            // same as a non-200 code or a request error.
                            if (response.getData() != null && response.getData().size() > 0) {
                                mBinding.contentLayout.setVisibility(View.VISIBLE);
                                mBinding.emptyLayout.setVisibility(View.GONE);
                                for (RoomTopicResponse data : response.getData()) {
                                    // resolveTopic maps the topic type, as a string, to a label.
                                    // When it yields null or empty, the server name labels the
                                    // tab: type 3 with no mapping gets getName(). The entity gets
                                    // getName() either way.
                                    String name = ResourceStringHelper.resolveTopic(String.valueOf(data.getTopicType()));
                                    if (TextUtils.isEmpty(name)) {
                                        tabEntities.add(new TabEntity(data.getName()));
                                        tabNames.add(data.getName());
                                    } else {
                                        tabEntities.add(new TabEntity(data.getName()));
                                        tabNames.add(name);
                                    }
                                    // Added at the same index as its name, keeping tabNames and
                                    // fragments aligned for the adapter.
                                    fragments.add(AudioLiveListFragment.newInstance(data.getTopicType()));
                                }
                                setupViewPager();
                            } else {
                                mBinding.contentLayout.setVisibility(View.GONE);
                                mBinding.emptyLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mBinding.contentLayout.setVisibility(View.GONE);
                            mBinding.emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    loadingDialog.dismissAllowingStateLoss();
                }, e -> {
                    e.printStackTrace();
                    loadingDialog.dismissAllowingStateLoss();
                    mBinding.contentLayout.setVisibility(View.GONE);
                    mBinding.emptyLayout.setVisibility(View.VISIBLE);
                });
    }


    /**
     * Loads the selected country's icon into ivCountry with 4 dp rounded corners, converted to
     * pixels for the transform.
     */
    private void loadCover() {
        if (selectedCountry != null) {
            Glide.with(mBinding.ivCountry)
                    .load(selectedCountry.getIcon())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtils.dp2px(4)))
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .into(mBinding.ivCountry);
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131558432;
    }

    @Override
    protected void initData() {
    }

    /**
     * Order matters: the default country must be set before loadCover for an icon to appear, and
     * loadTopics runs last.
     */
    @Override
    protected void initView() {
        setupWindow();

        mBinding.ivCountry.setOnClickListener(view -> handleClick(view));
        mBinding.ivCreateRoom.setOnClickListener(view -> handleClick(view));
        // Clears all three topic lists first, because loadTopics only appends; without this each
        // retry would duplicate tabs and fragments.
        mBinding.tvRetry.setOnClickListener(view -> {
            tabEntities.clear();
            tabNames.clear();
            fragments.clear();
            loadTopics();
        });
        // The first stored country becomes the default and its id is written back to prefs; with a
        // null or empty list, selectedCountry stays null and no cover loads.
        if (DevicePrefs.getInstance().getCountryList() != null&&DevicePrefs.getInstance().getCountryList().size()
                >0){
            selectedCountry = DevicePrefs.getInstance().getCountryList().get(0);
            DevicePrefs.getInstance().setCountryId(String.valueOf(selectedCountry.getId()));

        }
        mBinding.ivBack.setOnClickListener(view -> finish());
        loadCover();
        loadTopics();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes only the request held in disposable, which is the most recent topic load.
        RxUtils.disposeSafely(disposable);
    }

    /**
     * Re-checks on every resume whether the user has a room (roomId > 0) and sets the create-room
     * icon to match.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (DevicePrefs.getInstance().getUserInfo().getRoomId() > 0) {
            mBinding.ivCreateRoom.setImageResource(2131231404);
        } else {
            mBinding.ivCreateRoom.setImageResource(2131231403);
        }
    }

    /**
     * Shared click handler for ivCountry and ivCreateRoom, chosen by view id.
     */
    private void handleClick(View view) {
        switch (view.getId()) {
            case R.id.iv_create_room:
                // The analytics events are logged before the SubscriptionGate check, so a click is
                // counted even when the gate then stops it.
                if (DevicePrefs.getInstance().getUserInfo().getVip() == 1) {
                    MobclickAgent.onEvent(SocialApplication.getInstance(), "live_create_room_click_vip");
                } else {
                    MobclickAgent.onEvent(SocialApplication.getInstance(), "live_create_room_click_nonvip");
                    MobclickAgent.onEvent(SocialApplication.getInstance(), "live_create_room_vip_show");
                }
                if (!SubscriptionGate.isAllowed(this)) {
                    return;
                }
                // FINISH_LIVE is posted before entering the user's own room.
                EventBus.getDefault().post("FINISH_LIVE");
                LiveRoomEntry.getInstance().enterOwnRoom(getSupportFragmentManager());
                break;
            case R.id.iv_country:
                if (!SubscriptionGate.isAllowed(this)) {
                    return;
                }
                rotateArrowUp();
                // An AtomicBoolean gives the anonymous listener a flag it can set:
                // onCountrySelected sets it and onDismiss reads it, both scoped to this one click.
                final AtomicBoolean changed = new AtomicBoolean(false);

                int screenWidth = ScreenUtils.getScreenWidth(this);
                int screenHeight = ScreenUtils.getScreenHeight(this);
                // Size arguments come from screen size: on a 1080x2400 screen the first is 2400 /
                // 2.5 = 960 and the second 1080 / 3 = 360.
                CountryPickerPopup popup = new CountryPickerPopup(this,
                        (int) (screenHeight / 2.5),
                        screenWidth / 3,
                        selectedIndex);
                popup.setListener(new CountryPickerPopup.Listener() {
                    @Override
                    public void onCountrySelected(Country country) {
                        // changed is set only for a different index. Reselecting the same country
                        // still saves it and posts the update event, but onDismiss then skips the
                        // cover reload and the toast.
                        if (selectedIndex != country.getIndex()) {
                            changed.set(true);
                        }
                        selectedIndex = country.getIndex();
                        selectedCountry = country;
                        DevicePrefs.getInstance().setCountryId(String.valueOf(selectedCountry.getId()));
                        EventBus.getDefault().post("EVENT_UPDATE_AUDIO_FRAGMENT");
                    }

                    @Override
                    public void onDismiss() {
                        rotateArrowDown();
                        if (changed.get()) {
                            loadCover();
                            ToastUtils2.showToast(false, ResourceUtils.getResources2()
                                    .getString(2131822137),
                                    2131231525);
                        }
                    }
                });
                popup.show(mBinding.popupAnchor);
                break;
            default:
                break;
        }
    }

    /**
     * From a non-Activity context, FLAG_ACTIVITY_NEW_TASK is added, since Android requires it to
     * start an activity outside an existing task.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AudioListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
