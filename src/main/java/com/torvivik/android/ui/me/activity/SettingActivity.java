/*
 * Settings screen that shows the app version, user id and language. handleClick routes each row
 * tap to a web page, the language or quick-reply screen, the message and sound settings, copying
 * the user id, or sign-out. The feedback link is chosen from a JSON config in DevicePrefs by
 * matching the system country, with a default URL template as the fallback. Sign-out asks for
 * confirmation, then clears the session, stored prefs and login providers, ends any active call,
 * and restarts at LoginActivity in a fresh task. The screen returns false from useEventBus.
 */
package com.torvivik.android.ui.me.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.account.session.store.SessionStore;
import com.cloud.im.IMManager;
import com.facebook.login.LoginManager;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.common.web.WebViewActivity;
import com.torvivik.android.binding.ActivityMeSettingBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.config.GemsTimePrefs;
import com.torvivik.android.config.HeartBeatPrefs;
import com.torvivik.android.config.VipPopupPrefs;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.model.response.FeedBackBean;
import com.torvivik.android.ui.anchor.media.AnchorMediaParameter;
import com.torvivik.android.ui.audio.call.CallManager;
import com.torvivik.android.ui.audio.floatview.AudioFloatManager;
import com.torvivik.android.ui.audio.floatview.FloatWindowManager;
import com.torvivik.android.ui.dialog.MessageDialog;
import com.torvivik.android.ui.login.activity.LoginActivity;
import com.torvivik.android.ui.me.bean.MeInfo;
import com.torvivik.android.util.ClipboardUtils;
import com.torvivik.android.util.JsonParser;
import com.torvivik.android.util.LanguageSettings;
import com.torvivik.android.util.LocaleUtils;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.ToastUtils;
import com.torvivik.android.util.link.WebLinkOpener;
import com.torvivik.android.widget.WebViewManager;

import java.text.MessageFormat;

public class SettingActivity extends BaseActivity<ActivityMeSettingBinding> {

    /**
     * Shared MeInfo singleton, assigned in initView; sign-out clears its birthday and email.
     */
    MeInfo meInfo;

    /**
     * Counts taps on two view ids in handleClick; it is never reset while the activity lives.
     */
    private int screenCaptureTapCount;

    /**
     * Parses the feedback JSON and uses the first entry whose country string contains the
     * lower-cased system country, then returns after handling it, even when skipweb is none of 1
     * to 4. If parsing gives null or no entry matches, the default feedback URL template is used.
     */
    private void openConfiguredUrl() {
        FeedBackBean feedBack = JsonParser.fromJson(DevicePrefs.getInstance().getFeedbackJson(), FeedBackBean.class);
        if (feedBack != null) {
            for (FeedBackBean.FeedBackResult result : feedBack.getResult()) {
                // contains is a substring test, so an entry listing "us,gb" matches a system
                // country of "us".
                if (result != null && result.getCountry() != null && result.getCountry().contains(LanguageSettings.getInstance(this).getSystemCountry().toLowerCase())) {
                    if (result.getSkipweb() == 4) {
                        // With skipweb 4 the entry's URL is a MessageFormat template filled with:
                        // {0} user id, {1} "Y" or "N" for VIP state 1, {2} URL-encoded nickname,
                        // {3} device model, {4} app version name, {5} OS release.
                        String fbUrl = MessageFormat.format(result.getUrl(),
                                new Object[] {String.valueOf(DevicePrefs.getInstance().getUserInfo().getUserId()),
                                        DevicePrefs.getInstance().getUserInfo().getVipState() == 1 ? "Y" : "N",
                                        Uri.encode(DevicePrefs.getInstance().getUserInfo().getNickname()), Build.MODEL, ScreenUtils.getVersionName(SocialApplication.getContext()), Build.VERSION.RELEASE });
                        WebViewActivity.start(this, fbUrl);
                        LogUtils.i("webUrls", fbUrl);
                    }
                    else if (result.getSkipweb() == 1) {
                        // Skipweb 1 opens the raw URL in the in-app web view, 2 hands it to an
                        // external ACTION_VIEW intent, and 3 passes it to WebLinkOpener.
                        WebViewActivity.start(this, result.getUrl());
                    } else if (result.getSkipweb() == 2) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(result.getUrl()));
                        startActivity(intent);
                    } else if (result.getSkipweb() == 3) {
                        WebLinkOpener.getInstance().open(this, result.getUrl());
                    }
                    return;
                }
            }
        }
        // The fallback fills the default template with the same six arguments as skipweb 4.
        String fbUrl = MessageFormat.format(DevicePrefs.getInstance().getFeedbackUrl(),
                new Object[] {String.valueOf(DevicePrefs.getInstance().getUserInfo().getUserId()),
                        DevicePrefs.getInstance().getUserInfo().getVipState() == 1 ? "Y" : "N",
                        Uri.encode(DevicePrefs.getInstance().getUserInfo().getNickname()), Build.MODEL, ScreenUtils.getVersionName(SocialApplication.getContext()), Build.VERSION.RELEASE });
        WebViewActivity.start(this, fbUrl);
    }

    /**
     * Always adds FLAG_ACTIVITY_NEW_TASK, so callers without an Activity context can use it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return 2131558957;
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initView() {
        initStatusBar();

        meInfo = MeInfo.getInstance();
        binding.feedbackLayout.setOnClickListener(v -> handleClick(v));
        binding.onlineServiceLayout.setOnClickListener(v -> handleClick(v));
        binding.backButton.setOnClickListener(v -> handleClick(v));
        binding.aboutUsLayout.setOnClickListener(v -> handleClick(v));
        binding.termsLayout.setOnClickListener(v -> handleClick(v));
        binding.languageLayout.setOnClickListener(v -> handleClick(v));
        binding.quickReplyLayout.setOnClickListener(v -> handleClick(v));
        binding.copyIdLayout.setOnClickListener(v -> handleClick(v));
        binding.quitAccountLayout.setOnClickListener(v -> handleClick(v));
        binding.messageSwitchLayout.setOnClickListener(v -> handleClick(v));
        binding.logoImage.setOnClickListener(v -> handleClick(v));
        binding.versionText.setOnClickListener(v -> handleClick(v));
        // The version label is a string resource followed by a space and the version name.
        binding.versionText.setText(String.format("%s%s", getString(2131822396), " " + ScreenUtils.getVersionName(this)));
        binding.userIdText.setText(String.valueOf(DevicePrefs.getInstance().getUserInfo().getUserId()));
        binding.languageText.setText(LocaleUtils.getLanguageCode(this));
        // Quick reply is shown only to users who are not type 5 and whose VIP state is 1.
        if (DevicePrefs.getInstance().getUserInfo().getUserType() != 5 && DevicePrefs.getInstance().getUserInfo().getVipState() == 1) {
            binding.quickReplyLayout.setVisibility(View.VISIBLE);
        } else {
            binding.quickReplyLayout.setVisibility(View.GONE);
        }

        // The message and sound settings row is shown only to type 5 users.
        if (DevicePrefs.getInstance().getUserInfo().getUserType() == 5 ) {
            binding.messageSwitchLayout.setVisibility(View.VISIBLE);
        } else {
            binding.messageSwitchLayout.setVisibility(View.GONE);
        }


    }

    private void handleClick(View view) {
        switch (view.getId())
        {
            case R.id.info_feed_back:
                openConfiguredUrl();
                break;
            case R.id.setting_about_us:
                WebViewManager.openWebPage(SettingActivity.this, "http://www.social.example/policy.html", getString(2131822417));
                break;
            //在线客服
            case R.id.setting_online_service:
                MobclickAgent.onEvent(SettingActivity.this, "online_cs");
                WebLinkOpener.getInstance().open(SettingActivity.this, "https://m.me/000000000000000");
                break;
            case R.id.setting_service_and_terms:
                WebViewManager.openWebPage(SettingActivity.this, "http://www.social.example/terms.html", getString(2131822418));
                break;
            case R.id.setting_language:
                MobclickAgent.onEvent(SocialApplication.getContext(), "language_click");
                LanguageSettingActivity.start(SettingActivity.this);
                break;
            case R.id.setting_quit_account:
                // Cancel only dismisses the dialog; OK runs the whole sign-out below.
                MessageDialog dialog = MessageDialog.newInstance(
                        getSupportFragmentManager(),
                        true,
                        false,
                        getString(2131821283),
                        getString(2131820650),
                        getString(2131821282),
                        getString(2131822179));
                dialog.show();
                dialog.setCancelListener(
                        v -> dialog.dismiss());
                dialog.setOkListener(v -> {
                    // The session store and chat connection are closed first, then the persisted
                    // token, user info, timers and popup flags are cleared, and after that the
                    // third-party login and Google sessions are signed out.
                    SessionStore.getInstance().clear();
                    //解绑
                    IMManager.getInstance().logout();
                    //清除本地持久化Token
                    DevicePrefs.getInstance().setToken(null);
                    DevicePrefs.getInstance().setUserInfo(null);
                    DevicePrefs.getInstance().setTagUserInfo(null);
                    DevicePrefs.getInstance().setActivityBanner(null);
                    GemsTimePrefs.getInstance().setInStatisticsTime(-1L);
                    GemsTimePrefs.getInstance().setFinishTime(-1L);
                    VipPopupPrefs.getInstance().setVipPopupShowEnd(0L);
                    VipPopupPrefs.getInstance().setBuyGemsState(false);
                    meInfo.setBirthday("");
                    meInfo.setEmail("");
                    LoginManager.getInstance().logOut();
                    LoginActivity.signOutGoogle(getString(2131820941));
                    // Any active call is hung up before the floating window and call managers are
                    // released.
                    if (AudioFloatManager.getInstance().isInCall()) {
                        CallManager.hangUp(AudioFloatManager.getInstance().getCurrentCall());
                    }
                    FloatWindowManager.getInstance().dismiss();
                    AudioFloatManager.getInstance().release();
                    Intent intent = new Intent(this, LoginActivity.class);
                    //重置
                    startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    dialog.dismiss();
                    // These resets still run in this handler after the login screen has been
                    // started.
                    AnchorMediaParameter.getInstance().reset();
                    HeartBeatPrefs.getInstance().clear();
                });
                break;
            case R.id.setting_message_switch:
                MessageOFFNSoundActivity.start(this);
                break;
            case R.id.setting_quick_reply:
                MobclickAgent.onEvent(SocialApplication.getContext(), "settings_quick_reply_click");
                AddQuickReplyActivity.start(SettingActivity.this);
                break;
            case R.id.setting_system_champion:
            case R.id.setting_system_vip:
                // The counter is incremented before the check, so the tenth tap and every later
                // one clear the static BaseActivity.preventScreenCapture flag and show a toast.
                if (++screenCaptureTapCount >= 10) {
                    BaseActivity.preventScreenCapture = false;
                    ToastUtils.makeText(this, "Screen capture enabled", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.setting_copy:
                // Copies the numeric user id as text, the same value userIdText shows.
                ClipboardUtils.copy(this, String.valueOf(DevicePrefs.getInstance().getUserInfo().getUserId()));
                break;
            case R.id.me_edit_back:
                finish();
                break;

        }
    }

    /**
     * Returns false to the base class's EventBus option; this screen handles no events.
     */
    @Override
    protected boolean useEventBus() {
        return false;
    }
}
