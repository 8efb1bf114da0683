/*
 * A settings screen with two language rows. One opens the translation-language list, the other the
 * interface-language list, and the toolbar's left button closes the screen. The current language
 * name and code shown here come from LocaleUtils.
 */
package com.torvivik.android.ui.me.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torvivik.android.R;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.binding.LanguageSettingBinding;
import com.torvivik.android.util.LocaleUtils;

public class LanguageSettingActivity extends BaseActivity<LanguageSettingBinding> {


    /**
     * FLAG_ACTIVITY_NEW_TASK lets this screen be started from a context that is not an activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LanguageSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_language_setting;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        initToolbar();
        binding.btToolbarLeft.setOnClickListener(this::handleClick);
        binding.clTranslation.setOnClickListener(this::handleClick);
        binding.clInterface.setOnClickListener(this::handleClick);
    }

    /**
     * Refreshed on every resume, so returning from either language screen shows the values just
     * chosen.
     */
    @Override
    public void onResume() {
        super.onResume();
        binding.tvLanguageName.setText(LocaleUtils.getLanguageDisplayName(this));
        binding.tvLanguageCode.setText(LocaleUtils.getLanguageCode(this));
    }

    private void handleClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.bt_toolbar_left:
                finish();
                break;
            case R.id.cl_translation:
                LanguageTranslateActivity.start(this);
                break;
            case R.id.cl_interface:
                LanguageClickActivity.start(this);
                break;
        }
    }
}
