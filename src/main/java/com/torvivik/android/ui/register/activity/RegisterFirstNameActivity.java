/*
 * Collects a first name either for a new registration or for editing an existing profile, chosen
 * by the "start_type" extra that start() puts and initView() reads. In registration mode the
 * trimmed text goes into the shared RegisterInfo singleton and the flow moves on to the email or
 * gender screen. In edit mode it goes into the MeInfo singleton and is then either sent to the
 * server through updateUserInfo() or announced over EventBus. initView() wires the listeners and
 * keeps the next button's enabled state in step with the text, and onDestroy() releases the one
 * network subscription.
 */
package com.torvivik.android.ui.register.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.binding.RegisterFirstNameBinding;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.me.bean.MeInfo;
import com.torvivik.android.ui.register.bean.RegisterInfo;
import com.torvivik.android.util.DateFormatter;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.config.DevicePrefs;

import java.net.URLDecoder;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class RegisterFirstNameActivity extends BaseActivity<RegisterFirstNameBinding> {
    /**
     * 1 means profile edit; any other value, including the 0 default when the extra is absent,
     * means registration.
     */
    int startType;
    MeInfo meInfo;
    RegisterInfo registerInfo;
    /**
     * Holds the subscription from updateUserInfo() so onDestroy() can pass it to
     * RxUtils.disposeSafely; null until a save is sent.
     */
    io.reactivex.disposables.Disposable disposable;


    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return 2131558617;
    }

    @Override
    protected void initView() {
        registerInfo = RegisterInfo.getInstance();
        initWindow();
        startType = getIntent().getIntExtra("start_type", 0);
        // In edit mode the progress strip is INVISIBLE rather than GONE, so it still takes its
        // space in the layout.
        if (startType == 1) {
            binding.llProgress.setVisibility(View.INVISIBLE);
        } else {
            binding.llProgress.setVisibility(View.VISIBLE);
            MobclickAgent.onEvent(this, "login_name_page_show");
            // With an email step pending the bar is split over 5 units, middle 4 and right 1;
            // otherwise it is split over 4, middle 3 and right 1. Each pair adds up to its weight
            // sum, so the two views fill the bar between them, and each is 4 px tall.
            if (DevicePrefs.getInstance().getRegisterAddEmailShow() == 1 && TextUtils.isEmpty(registerInfo.email)){
                binding.llProgress.setWeightSum(5);
                LinearLayout.LayoutParams lpEmailMiddle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        4, 4);
                binding.viewProgressMiddle.setLayoutParams(lpEmailMiddle);
                LinearLayout.LayoutParams lpEmailRight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        4, 1);
                binding.viewProgressRight.setLayoutParams(lpEmailRight);
            }else {
                binding.llProgress.setWeightSum(4);
                LinearLayout.LayoutParams lpEmailMiddle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        4, 3);
                binding.viewProgressMiddle.setLayoutParams(lpEmailMiddle);
                LinearLayout.LayoutParams lpEmailRight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        4, 1);
                binding.viewProgressRight.setLayoutParams(lpEmailRight);
            }
        }

        binding.ivBack.setOnClickListener(this::onClick);
        binding.btnNext.setOnClickListener(this::onClick);
        meInfo = MeInfo.getInstance();
        // Edit mode pre-fills the current name, so the button check below can start enabled.
        if (startType == 1) {
            binding.etFirstName.setText(meInfo.getFirstName());
        }
        // Sets the initial button state before the text watcher exists; an empty field starts
        // disabled.
        if (TextUtils.isEmpty(binding.etFirstName.getText().toString())) {
            binding.btnNext.setBackgroundResource(2131231992);
            binding.btnNext.setEnabled(false);
        } else {
            binding.btnNext.setBackgroundResource(2131231993);
            binding.btnNext.setEnabled(true);
        }
        // Only an Enter key-down is consumed, and it just hides the keyboard; IME actions that
        // arrive with a null event return false and get default handling.
        binding.etFirstName.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null) {
                if (KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    LogUtils.i("TAG", "editor action");
                    InputMethodManager manager = ((InputMethodManager) RegisterFirstNameActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE));
                    manager.hideSoftInputFromWindow(RegisterFirstNameActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                    return true;
                }
            }
            return false;
        });
        binding.etFirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.d("TAG", "afterTextChanged--------------->");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                LogUtils.d("TAG", "beforeTextChanged--------------->");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each edit is run through DateFormatter.format. If the result differs, the field
                // is replaced by it, the cursor is moved to the end and a toast is shown, and the
                // setText call re-enters this callback with the new text.
                String nickString = s.toString();
                String formatted = DateFormatter.format(nickString);
                LogUtils.d("TAG", "onTextChanged--------------->" + s + " editable " + formatted);
                if (!nickString.equals(formatted)) {
                    binding.etFirstName.setText(formatted);
                    binding.etFirstName.setSelection(formatted.length());
                    ToastUtils2.showToast(false, getString(2131821435), 2131231530);
                }
                // Over 31 characters a toast is shown here; the button state this callback leaves
                // comes from the empty check below.
                if (s.toString().length() > 31) {
                    ToastUtils2.showToast(false, getString(2131821436), 2131231530);
                } else {
                    binding.btnNext.setEnabled(true);
                    binding.btnNext.setBackgroundResource(2131231993);
                }
                // Length 0 disables the button and any non-empty text enables it, e.g. deleting
                // the last character disables it again.
                if (s.toString().length() <= 0) {
                    binding.btnNext.setEnabled(false);
                    binding.btnNext.setBackgroundResource(2131231992);
                } else {
                    binding.btnNext.setEnabled(true);
                    binding.btnNext.setBackgroundResource(2131231993);
                }
            }
        });
    }

    @Override
    protected void initListener() {

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Saves the name and advances; a click that ObjectUtils.isFastClick(2000) flags exits
            // without doing anything.
            case 2131363288:
                if (ObjectUtils.isFastClick(2000)) {
                    break;
                }
                // Names of 31 or more characters are refused here with the same toast the watcher
                // uses, and nothing is saved.
                if (binding.etFirstName.getText().toString().length() > 30) {
                    ToastUtils2.showToast(false, getString(2131821436), 2131231530);
                    return;
                }

                // Edit mode stores the trimmed name on MeInfo and sets the edit state to 1 before
                // branching on the stored user's status.
                if (startType == 1) {
                    meInfo.setFirstName(binding.etFirstName.getText().toString().trim());
                    meInfo.setEditState(1);
                    // With status 12 the activity stays open while updateUserInfo() runs and
                    // closes only on a 200 reply; any other status posts the name-change event and
                    // closes at once.
                    if (DevicePrefs.getInstance().getUserInfo().getStatus() == 12) {
                        updateUserInfo();
                        EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");
                    } else {
                        EventBus.getDefault().post("EVENT_ME_USERNAME");
                        finish();
                    }
                } else {
                    // Registration mode writes the trimmed name into the shared RegisterInfo for
                    // later screens. This activity is not finished, so Back returns here.
                    registerInfo.firstName = binding.etFirstName.getText().toString().trim();
                    if (DevicePrefs.getInstance().getRegisterAddEmailShow() == 1){
                        //邮箱地址为空才显示邮箱输入界面，反之不显示
                        if (TextUtils.isEmpty(registerInfo.email)){
                            RegisterEmailActivity.start(this, 0);
                        }else {
                            RegisterGenderActivity.start(this);
                        }
                    }else {
                        RegisterGenderActivity.start(this);
                    }
                    MobclickAgent.onEvent(this, "login_name_continue");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Hands the update subscription, possibly still null, to RxUtils.disposeSafely before the
        // base teardown.
        RxUtils.disposeSafely(disposable);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 提交修改后的名字到服务器
     */
    private void updateUserInfo() {
        String email = meInfo.getEmail();
        String decode = URLDecoder.decode(email);
        // Sends the first and last name from MeInfo with a fresh random UUID string and the
        // current time in milliseconds. The call runs on the io scheduler and its reply is handled
        // on the main thread, where the toasts and finish() run.
        disposable = ApiClient.getSignedService().updateInfo(null, null,
                meInfo.getFirstName(), null, meInfo.getLastName(), UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    LogUtils.i("response ", "updateInfo suc");
                    // Any code other than 200 counts as failure and keeps the screen open. Both
                    // outcomes reset the edit state to 0 and post EVENT_ME_UPDATE_USER_INFO.
                    if (response.getCode() != 200) {
                        ToastUtils2.showToast(false, getString(2131822358), 2131231527);
                        meInfo.setEditState(0);
                    } else {
                        ToastUtils2.showToast(false, getString(2131822359), 2131231525);
                        meInfo.setEditState(0);
                        finish();
                    }
                    EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");
                }, throwable -> {
                    // An error from the request shows the failure toast and disposes the
                    // subscription without closing the screen.
                    ToastUtils2.showToast(false, getString(2131822358), 2131231527);
                    RxUtils.disposeSafely(disposable);
                });
    }

    /**
     * Pass 1 for profile edit and anything else for registration; the value travels as the
     * "start_type" extra.
     */
    public static void start(Context context, int startType) {
        Intent intent = new Intent(context, RegisterFirstNameActivity.class);
        intent.putExtra("start_type", startType);
        context.startActivity(intent);
    }
}
