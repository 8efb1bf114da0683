/*
 * Age step of registration, also reused to edit the age from the profile when start_type is 1. An
 * inline wheel picker of ages 1 to 100 keeps the age label in step with the wheel. Next parses
 * that label, and for 18 or over it either hands the age back through MeInfo and an EventBus
 * string or submits the whole RegisterInfo to the register endpoint. A successful registration
 * stores the token and user in DevicePrefs, sends the first name, opens home and finishes. Other
 * outcomes keep the user here and show a toast.
 */
package com.torvivik.android.ui.register.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.binding.RegisterBirthdayBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.ui.home.activity.HomeActivity;
import com.torvivik.android.ui.me.bean.MeInfo;
import com.torvivik.android.ui.register.bean.RegisterBean;
import com.torvivik.android.ui.register.bean.RegisterInfo;
import com.torvivik.android.util.CountryUtils;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RegisterBirthdayActivity extends BaseActivity<RegisterBirthdayBinding> {
    /**
     * Shared singleton holding the answers from the other registration steps; this screen adds the
     * age and attribution fields and sends the whole set.
     */
    private RegisterInfo registerInfo;
    private int startType;
    private MeInfo meInfo;
    private LoadingDialog loadingDialog;
    private Disposable registerDisposable;
    private List<String> ageOptions = new ArrayList<>();
    /**
     * Index into ageOptions, so the default of 24 starts the wheel on "25".
     */
    private int selectedAgeIndex = 24;

    @Override
    protected void initData() {
        registerInfo = RegisterInfo.getInstance();
        setupWindow();
        //ages list
        for (int i = 1; i <= 100; i++) {
            ageOptions.add("" + i);
        }
        // A value of 1 is the profile editing path, with no progress bar and no registration
        // request; any other value, including the default 0, is registration.
        startType = getIntent().getIntExtra("start_type", 0);
        if (startType == 1) {
            binding.llProgress.setVisibility(View.INVISIBLE);
            MobclickAgent.onEvent(this, "login_age_page_show");
        } else {
            binding.llProgress.setVisibility(View.VISIBLE);
        }

        // Both buttons share one handler, which tells them apart by view id.
        binding.tvNext.setOnClickListener(this::clickContinueBtn);
        binding.tvBack.setOnClickListener(this::clickContinueBtn);

        meInfo = MeInfo.getInstance();
        if (!TextUtils.isEmpty(meInfo.getAge())) {
            binding.tvAge.setText(meInfo.getAge());
            // The stored age text is matched against the options. For example, "30" gives
            // selectedAgeIndex 29. Text outside "1"–"100" keeps the default of 24.
            for (int i = 0; i < ageOptions.size(); i++) {
                if (ageOptions.get(i).equalsIgnoreCase(meInfo.getAge())) {
                    selectedAgeIndex = i;
                }
            }
        }
        LogUtils.info("selectorposition = ", "" + selectedAgeIndex);
        // Must run after selectedAgeIndex is set above, since the builder reads it once when the
        // picker is built.
        initAgePicker();
        // When the email step is part of registration and no email was entered, the filled part of
        // the bar takes 1 of 5 weight units; otherwise it takes 1 of 4. Both views are 4 pixels
        // high.
        if (DevicePrefs.getInstance().getRegisterAddEmailShow() == 1 && TextUtils.isEmpty(registerInfo.email)) {
            binding.llProgress.setWeightSum(5);

            LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, 4, 1);
            binding.vProgress.setLayoutParams(param1);

            LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, 4, 4);
            binding.vProgressRest.setLayoutParams(param2);
        } else {
            binding.llProgress.setWeightSum(4);

            LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, 4, 1);
            binding.vProgress.setLayoutParams(param1);

            LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, 4, 3);
            binding.vProgressRest.setLayoutParams(param2);
        }
    }

    private void initAgePicker() {
        // The confirm callback and the change listener below both write the chosen option into
        // tvAge, so the label follows the wheel while it scrolls, not only on confirm.
        com.bigkoo.pickerview.builder.OptionsPickerBuilder pickerBuilder = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            binding.tvAge.setText(ageOptions.get(options1));
        });
        pickerBuilder.setLayoutRes(2131558936, view -> {

        });
        pickerBuilder.setContentTextSize(20);
        pickerBuilder.setSelectOptions(selectedAgeIndex);
        pickerBuilder.setTitleSize(22);
        pickerBuilder.setItemVisibleCount(5);
        pickerBuilder.setLineSpacingMultiplier(2f);
        // The picker draws into flPicker as part of this layout rather than as a dialog, and the
        // Back key is set not to cancel it.
        pickerBuilder.setDecorView(binding.flPicker);
        pickerBuilder.setOutSideColor(Color.TRANSPARENT);
        pickerBuilder.isDialog(false);
        pickerBuilder.setTitleColor(getResources().getColor(2131099729));
        pickerBuilder.setSubmitColor(getResources().getColor(2131099728));
        // Only the first wheel wraps, so scrolling past "100" continues at "1".
        pickerBuilder.setCyclic(true, false, false);
        pickerBuilder.setTextXOffset(0, 0, 0);
        pickerBuilder.setOptionsSelectChangeListener((options1, option2, options3) -> {
            //返回的分别是三个级别的选中位置
            binding.tvAge.setText(ageOptions.get(options1));
        });
        com.bigkoo.pickerview.view.OptionsPickerView pickerView = pickerBuilder.build();
        pickerView.setPicker(ageOptions);
        pickerView.setKeyBackCancelable(false);
        pickerView.show();
    }

    @Override
    protected void initView() {

    }

    public static void start(Context context, int startType) {
        Intent starter = new Intent(context, RegisterBirthdayActivity.class);
        starter.putExtra("start_type", startType);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return 2131558951;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    public void clickContinueBtn(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_next:
                // Returns early when isFastClick reports a tap inside the 2000 ms window, which
                // keeps a quick second tap from starting another registration.
                if (ObjectUtils.isFastClick(2000L)) {
                    return;
                }
                // The age is taken from the label text, not from selectedAgeIndex, so what the user
                // sees is what gets submitted.
                registerInfo.age = binding.tvAge.getText().toString().trim();
                submitAge();
                break;
            default:
        }
    }

    private void submitAge() {
        // The label text copied into registerInfo.age is parsed here. For example, "17" shows the
        // under-age toast, while "25" goes on.
        int age = Integer.parseInt(registerInfo.age);
        if (age >= 18) {
            // The profile path stores the label text and edit type 2 in MeInfo and posts
            // "EVENT_ME_BIRTHDAY" for subscribers; nothing is sent to the server from here.
            if (startType == 1) {
                meInfo.setAge(binding.tvAge.getText().toString());
                meInfo.setEditType(2);
                EventBus.getDefault().post("EVENT_ME_BIRTHDAY");
                finish();
            } else {
                // This loading dialog is dismissed in both request callbacks and again in
                // onDestroy if it is still showing.
                loadingDialog = LoadingDialog.show(getSupportFragmentManager());
                loadingDialog.updateViewSelf();
                requestRegister();
            }
        } else {
            ToastUtils2.show(false, getString(2131822430), 2131231530);
        }

    }

    private void requestRegister() {
        // Attribution values are copied from DevicePrefs into RegisterInfo just before the
        // request, so the values sent are those stored at submit time.
        registerInfo.afStatus = DevicePrefs.getInstance().getStatusValue();
        registerInfo.mediaSource = DevicePrefs.getInstance().getMediaSource();
        registerInfo.campaign = DevicePrefs.getInstance().getCampaign();
        // An empty device id is replaced by the literal "GOOGLE"; when the id is non-empty,
        // getDeviceId is called a second time for the value.
        String deviceID = TextUtils.isEmpty(ScreenUtils.getDeviceId(getApplicationContext())) ? "GOOGLE" : ScreenUtils.getDeviceId(getApplicationContext());
        registerDisposable = ApiClient.getSignedService().requestRegister(registerInfo.account, registerInfo.loginType, registerInfo.email, registerInfo.afStatus, registerInfo.mediaSource, registerInfo.campaign, registerInfo.gender, registerInfo.age, registerInfo.latitude, registerInfo.longitude, deviceID, UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(registerResponse -> {
                    // The dialog is dismissed first so that it closes whatever the response holds.
                    loadingDialog.dismissAllowingStateLoss();
                    HashMap<String,String> organic = new HashMap<>();
                    // The organic-status event is logged before the response is checked, so it
                    // counts every answered attempt.
                    organic.put("af_organic", registerInfo.afStatus);
                    MobclickAgent.onEvent(SocialApplication.getAppContext(), "register_af_organic", organic);
                    // A null body shows the same message string as an unknown status in
                    // handleRegisterResponse, with the other icon.
                    if (registerResponse == null) {
                        EventTracker.getInstance().track("register_failed");
                        ToastUtils2.show(false, getString(2131821819), 2131231530);
                        if (registerInfo.loginType == 3) {
                            MobclickAgent.onEvent(this, "login_quick_reg_error");
                        }
                    } else {
                        handleRegisterResponse(registerResponse);
                    }
                    // This country event is logged after every answered request, whether
                    // registration succeeded or not.
                    Map<String, String> map = new HashMap<>();
                    map.put("head_country", CountryUtils.getCountryCode(this));
                    MobclickAgent.onEvent(this, "register_head_country",map);
                    RxUtils.disposeSafely(registerDisposable);
                }, throwable -> {
                    // Request errors show their own message and, unlike server failures, log no
                    // register_failed event.
                    loadingDialog.dismissAllowingStateLoss();
                    ToastUtils2.show(false, getString(2131821867), 2131231530);
                    RxUtils.disposeSafely(registerDisposable);
                });
    }

    private void handleRegisterResponse(BaseResponse<RegisterBean> response) {
        // Status 200 is success, 2001 gets its own message, and any other status gets the generic
        // failure message with a different icon.
        if (response.getStatus() == 200) {
            Map<String, String> map = new HashMap<>();
            map.put("head_country", CountryUtils.getCountryCode(this));
            MobclickAgent.onEvent(this, "register_head_country",map);
            if (registerInfo.loginType == 3) {
                MobclickAgent.onEvent(this, "login_quick_reg_success");
            }
            EventTracker.getInstance().track("register_succ");
            // The AppsFlyer customer user id is set to the new uid so that later attribution
            // events are tied to this account.
            AppsFlyerLib.getInstance().setCustomerUserId(String.valueOf(response.getData().getUser().getUid()));
            // The token and user are stored before the updateInfo call below is issued.
            DevicePrefs.getInstance().setToken(response.getData().getToken());
            LogUtils.info("register", DevicePrefs.getInstance().getToken());
            DevicePrefs.getInstance().setUser(response.getData().getUser());
            // The name step's name goes to the new account as that step's edit path sends it.
            ApiClient.getSignedService().updateInfo(null, null, registerInfo.firstName, null, null,
                    UUID.randomUUID().toString(), System.currentTimeMillis())
                    .subscribeOn(Schedulers.io()).subscribe(updated -> { }, throwable -> { });
            // Runs without waiting for updateInfo, whose empty callbacks leave its outcome out of
            // the steps that follow; the user property marks this install as a new user.
            FirebaseAnalytics.getInstance(SocialApplication.getApp()).setUserProperty("user_new", "1");
            HomeActivity.startHome(this);
            // Rate-prompt state is reset for the new account.
            DevicePrefs.getInstance().setKeyShowRate(0);
            DevicePrefs.getInstance().setShowRateDialog(false);
            // Finishing after HomeActivity starts means Back from home does not return to this
            // step.
            finish();
        } else if (response.getStatus() == 2001) {
            EventTracker.getInstance().track("register_failed");
            ToastUtils2.show(false, getString(2131821816), 2131231530);
        } else {
            EventTracker.getInstance().track("register_failed");
            ToastUtils2.show(false, getString(2131821819), 2131231527);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses only a dialog that exists and is still showing.
        if (loadingDialog != null && loadingDialog.isDialogShowing()) {
            loadingDialog.dismissAllowingStateLoss();
        }
        // Disposing keeps a pending register callback from reaching the views and dialog of the
        // destroyed activity.
        RxUtils.disposeSafely(registerDisposable);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
