/*
 * Email step with three modes chosen by start_type: 0 for registration, 1 and 2 for editing the
 * email from the profile. Next is enabled only while the field holds text that
 * DateFormatter.isEmail accepts. The edit modes prefill from MeInfo and return the trimmed email
 * through MeInfo and an EventBus string. Registration mode stores the email in RegisterInfo and
 * opens the gender step.
 */
package com.torvivik.android.ui.register.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.binding.RegisterEmailBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.ui.me.bean.MeInfo;
import com.torvivik.android.ui.register.bean.RegisterInfo;
import com.torvivik.android.util.DateFormatter;
import com.torvivik.android.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class RegisterEmailActivity extends BaseActivity<RegisterEmailBinding> {
    RegisterInfo registerInfo;
    int startType;
    MeInfo meInfo;

    @Override
    protected void initData() {
        setupWindow();
        startType = getIntent().getIntExtra("start_type", 0);
        // Modes 1 and 2 set the same title and hide the progress bar and skip button; they differ
        // only in the event posted from onClick.
        if (startType == 1) {
            binding.llProgress.setVisibility(View.INVISIBLE);
            binding.tvTitle.setText(2131820600);
            binding.tvSkip.setVisibility(View.INVISIBLE);
        }else if (startType == 2){
            binding.llProgress.setVisibility(View.INVISIBLE);
            binding.tvTitle.setText(2131820600);
            binding.tvSkip.setVisibility(View.INVISIBLE);
        } else {
            binding.llProgress.setVisibility(View.VISIBLE);
            binding.tvTitle.setText(2131822435);
            binding.tvSkip.setVisibility(View.VISIBLE);
            MobclickAgent.onEvent(this, "login_name_page_show");
        }
        // This block overrides the skip visibility set above. With the remote flag at 1, skip
        // shows only in registration mode; otherwise it is GONE in every mode and takes no layout
        // space.
        if (DevicePrefs.getInstance().getRegisterAddEmailSkipShow() == 1 ) {
            binding.tvSkip.setVisibility(View.VISIBLE);
            if (startType == 1 || startType == 2) {
                binding.tvSkip.setVisibility(View.INVISIBLE);
            } else {
                binding.tvSkip.setVisibility(View.VISIBLE);
            }
        } else {
            binding.tvSkip.setVisibility(View.GONE);
        }

        binding.tvBack.setOnClickListener(this::onClick);
        binding.tvNext.setOnClickListener(this::onClick);
        binding.tvSkip.setOnClickListener(this::onClick);
        registerInfo = RegisterInfo.getInstance();
        meInfo = MeInfo.getInstance();
        // The text is set before the watcher is attached, so the prefilled value does not pass
        // through the isEmail check.
        if (startType == 1) {
            binding.etEmail.setText(meInfo.getEmail());
        }else if (startType == 2){
            binding.etEmail.setText(meInfo.getEmail());
        }
        // The initial state checks only for emptiness, so a prefilled value enables Next without a
        // format check until the user edits it.
        if (TextUtils.isEmpty(binding.etEmail.getText().toString())) {
            binding.tvNext.setBackgroundResource(2131231992);
            binding.tvNext.setEnabled(false);
        } else {
            binding.tvNext.setBackgroundResource(2131231993);
            binding.tvNext.setEnabled(true);
        }
        binding.etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtils.debug("TAG", "beforeTextChanged--------------->");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text also hides the error label, so clearing the field shows no error.
                if (s.toString().length() <= 0) {
                    binding.tvNext.setEnabled(false);
                    binding.tvNext.setBackgroundResource(2131231992);
                    binding.tvEmailError.setVisibility(View.GONE);
                } else {
                    // Non-empty text that isEmail rejects both disables Next and shows the error
                    // label.
                    if (DateFormatter.isEmail(s.toString())) {
                        binding.tvNext.setEnabled(true);
                        binding.tvNext.setBackgroundResource(2131231993);
                        binding.tvEmailError.setVisibility(View.GONE);
                    } else {
                        binding.tvNext.setEnabled(false);
                        binding.tvNext.setBackgroundResource(2131231992);
                        binding.tvEmailError.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.debug("TAG", "afterTextChanged--------------->");
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_next:
                // Both edit modes write the trimmed email and edit type 5 to MeInfo and return
                // early, so the registration path below does not run for them.
                if (startType == 1) {
                    meInfo.setEmail(binding.etEmail.getText().toString().trim());
                    meInfo.setEditType(5);
                    EventBus.getDefault().post("EVENT_ME_UPDATE_EMAIL");
                    finish();
                    return;
                }
                if (startType == 2){
                    meInfo.setEmail(binding.etEmail.getText().toString().trim());
                    meInfo.setEditType(5);
                    // Mode 2 posts a different event string from mode 1; nothing else differs
                    // between them.
                    EventBus.getDefault().post("EVENT_ME_USERNAME_ADD_EAMIL");
                    finish();
                    return;
                }
                // Registration mode keeps the email in the shared RegisterInfo for the later
                // register request and moves to the gender step without finishing, so Back returns
                // here.
                registerInfo.email = binding.etEmail.getText().toString().trim();
                RegisterGenderActivity.start(this);
                break;
            // Opens the gender step without touching registerInfo.email, so any earlier value
            // stays.
            case R.id.tv_right:
                RegisterGenderActivity.start(this);
            default:
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * type is stored as start_type: 1 or 2 select the edit modes, and any other value means
     * registration.
     */
    public static void start(Context context, int type) {
        Intent starter = new Intent(context, RegisterEmailActivity.class);
        starter.putExtra("start_type", type);
        context.startActivity(starter);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return 2131558616;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
