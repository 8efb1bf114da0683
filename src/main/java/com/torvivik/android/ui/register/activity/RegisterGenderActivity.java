/*
 * Lets a registering user pick one of two gender values, then writes the choice into the shared
 * RegisterInfo singleton and moves on to the birthday screen. One click handler, onBtnClick,
 * serves the back arrow, both gender rows and the case that advances. Tapping a row changes the
 * gender field and redraws both rows through updateGenderView(). initView() also sizes the
 * progress bar, depending on whether an email step is part of the flow.
 */
package com.torvivik.android.ui.register.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.binding.RegisterGenderBinding;
import com.torvivik.android.ui.register.bean.RegisterInfo;
import com.torvivik.android.config.DevicePrefs;

import java.util.HashMap;
import java.util.Map;

public class RegisterGenderActivity extends BaseActivity<RegisterGenderBinding> {
    /**
     * Holds 1 or 2 and is sent to RegisterInfo as its decimal string; it starts at 1, so
     * continuing without a tap records "1".
     */
    private int gender = 1;
    private RegisterInfo registerInfo;

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return 2131558952;
    }

    @Override
    protected void initView() {
        registerInfo = RegisterInfo.getInstance();
        initWindow();
        binding.ivBack.setOnClickListener(this::onBtnClick);
        binding.layoutGenderMen.setOnClickListener(this::onBtnClick);
        binding.layoutGenderWoman.setOnClickListener(this::onBtnClick);
        binding.btnNext.setOnClickListener(this::onBtnClick);
        MobclickAgent.onEvent(this, "login_gender_page_show");
        // With an email step pending the bar is split 5 ways, middle 2 and right 3; otherwise it
        // is split 4 ways, middle 2 and right 2. Each pair adds up to its weight sum, and both
        // views are 4 px tall.
        if (DevicePrefs.getInstance().getRegisterAddEmailShow() == 1 && TextUtils.isEmpty(registerInfo.email)){
            binding.llProgress.setWeightSum(5);
            LinearLayout.LayoutParams lpEmailMiddle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    4, 2);
            binding.viewProgressMiddle.setLayoutParams(lpEmailMiddle);
            LinearLayout.LayoutParams lpEmailRight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    4, 3);
            binding.viewProgressRight.setLayoutParams(lpEmailRight);
        }else {
            binding.llProgress.setWeightSum(4);
            LinearLayout.LayoutParams lpEmailMiddle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    4, 2);
            binding.viewProgressMiddle.setLayoutParams(lpEmailMiddle);
            LinearLayout.LayoutParams lpEmailRight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    4, 2);
            binding.viewProgressRight.setLayoutParams(lpEmailRight);
        }
    }

    public void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.layout_gender_men:
                gender = 1;
                updateGenderView();
                break;
            case R.id.layout_gender_woman:
                gender = 2;
                updateGenderView();
                break;
            // A click flagged by ObjectUtils.isFastClick(2000) is dropped. startActivity only
            // queues the launch, so registerInfo.gender is set before the birthday screen is
            // created even though it is written after the call.
            case 2131363288:
                if (ObjectUtils.isFastClick(2000)) {
                    break;
                }
                RegisterBirthdayActivity.start(this, 0);
                registerInfo.gender = String.valueOf(gender);
                // The analytics event carries the gender string under "type", e.g. "2" after
                // tapping the woman row.
                Map<String, String> map = new HashMap<>();
                map.put("type", registerInfo.gender);
                MobclickAgent.onEvent(SocialApplication.getInstance(), "login_gender_continue", map);
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * Any value other than 1 draws the woman row as selected, and the unselected check mark is
     * GONE, so it takes no space. initView() never calls this, so until the first tap the rows
     * look as the layout defines them.
     */
    private void updateGenderView() {
        if (gender == 1) {
            binding.llMan.setBackground(getDrawable(2131231304));
            binding.ivManCheck.setVisibility(View.VISIBLE);
            binding.llWoman.setBackground(getDrawable(2131231305));
            binding.ivWomanCheck.setVisibility(View.GONE);
        } else {
            binding.llWoman.setBackground(getDrawable(2131231306));
            binding.ivWomanCheck.setVisibility(View.VISIBLE);
            binding.llMan.setBackground(getDrawable(2131231303));
            binding.ivManCheck.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Takes no extras; the only earlier answer this screen reads is registerInfo.email.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RegisterGenderActivity.class);
        context.startActivity(intent);
    }
}
