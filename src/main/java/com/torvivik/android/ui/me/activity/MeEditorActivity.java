/*
 * Shows the signed-in user's profile (name, gender, birthday, description, email and tags) from
 * the shared MeInfo singleton and DevicePrefs, and opens a separate editor screen when a row is
 * tapped. Those editors report back through EventBus string events, which onMessageEvent handles
 * by rebinding the views and, for name, birthday or email changes, sending them to the server
 * through updateUserInfo or updateEmail. Both requests store their subscription in the single
 * disposable field, so starting one overwrites the reference to the other. meInfo's update type
 * decides which analytics event a response logs, and it is reset to 0 after each response. On
 * destroy the screen disposes the request, closes any open loading dialog and posts
 * EVENT_ME_UPDATE_USER_INFO so listening screens refresh.
 */
package com.torvivik.android.ui.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.binding.ActivityMeEditorBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.helper.ResourceStringHelper;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.me.bean.MeInfo;
import com.torvivik.android.ui.me.bean.TagListResponse;
import com.torvivik.android.ui.register.activity.RegisterBirthdayActivity;
import com.torvivik.android.ui.register.activity.RegisterEmailActivity;
import com.torvivik.android.ui.register.activity.RegisterFirstNameActivity;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.widget.LoadingDialog;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class MeEditorActivity extends BaseActivity<ActivityMeEditorBinding>
{

    /**
     * Created fresh on each showTags call and holds the user's tag names joined by "、".
     */
    StringBuffer tagNamesBuffer;

    /**
     * Shared MeInfo singleton, assigned in initView before bindUserInfo runs; every other method
     * reads it, so none of them may run before initView.
     */
    MeInfo meInfo;

    /**
     * Holds whichever update request was started last; onDestroy disposes it.
     */
    Disposable disposable;
    /**
     * Only assigned by updateEmail; onDestroy checks it for null because updateUserInfo never
     * shows a dialog.
     */
    LoadingDialog loadingDialog;

    /**
     * update firstName, birthday
     */
    private void updateUserInfo()
    {
        // Sends only first name and birthday, passing null for the other profile fields, plus a
        // random UUID and the current time in milliseconds. Work runs on the io scheduler and
        // results arrive on the main thread, so the toasts and meInfo writes happen on the UI
        // thread.
        String firstName = meInfo.getFirstName();
        URLDecoder.decode(meInfo.getEmail());
        disposable =
                ApiClient.getSignedService().updateInfo(
                        null,
                        null,
                        firstName,
                        null,
                        meInfo.getBirthday(),
                        UUID.randomUUID().toString(),
                        System.currentTimeMillis())
                         .subscribeOn(Schedulers.io())
                         .observeOn(AndroidSchedulers.mainThread())
                         .subscribe(response ->
                                    {
                                        LogUtils.i("response ", "updateInfo suc");
                                        // A completed call whose status is not 200 still counts as
                                        // a failure. Update type 1 logs the name event, 2 logs the
                                        // birthday event, and any other value logs nothing.
                                        if (response.getStatus() != 200)
                                        {
                                            ToastUtils2.show(false, getString(2131822358), 2131231527);
                                            if (meInfo.getUpdateType() == 1)
                                            {
                                                MobclickAgent.onEvent(MeEditorActivity.this, "login_name_continue_fail");
                                            }
                                            else if (meInfo.getUpdateType() == 2)
                                            {
                                                MobclickAgent.onEvent(MeEditorActivity.this, "login_birth_continue_fail");
                                            }
                                            // Reset to 0 so a later response is not logged under
                                            // the same event.
                                            meInfo.setUpdateType(0);
                                        } else
                                        {
                                            ToastUtils2.show(false, getString(2131822359), 2131231525);
                                            if (meInfo.getUpdateType() == 1)
                                            {
                                                MobclickAgent.onEvent(MeEditorActivity.this, "login_name_continue_succ");
                                            }
                                            else if (meInfo.getUpdateType() == 2)
                                            {
                                                MobclickAgent.onEvent(MeEditorActivity.this, "login_birth_continue_succ");
                                            }
                                            meInfo.setUpdateType(0);
                                        }
                                        // Posted on both success and failure, so listeners reload
                                        // user info whether or not the server accepted the change.
                                        EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");
                                    },
                                    throwable -> {
                                        // A network or parse error disposes the subscription,
                                        // shows the failure toast, resets the type and posts the
                                        // same refresh event, but logs no analytics event.
                                        RxUtils.disposeSafely(disposable);
                                        ToastUtils2.show(false, getString(2131822358), 2131231527);
                                        meInfo.setUpdateType(0);
                                        EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");
                                    });
    }

    /**
     * UPDATE EMAIL
     */
    private void updateEmail()
    {
        // A loading dialog is shown here and every response path dismisses it. The email is
        // URL-decoded and sent as the only non-null profile field.
        loadingDialog = LoadingDialog.show(getSupportFragmentManager());

        loadingDialog.updateViewSelf();
        String email = URLDecoder.decode(meInfo.getEmail());
        disposable =
                ApiClient.getSignedService().updateInfo(
                        email,
                        null,
                        null,
                        null,
                        null,
                        UUID.randomUUID().toString(),
                        System.currentTimeMillis())
                         .subscribeOn(Schedulers.io())
                         .observeOn(AndroidSchedulers.mainThread())
                         .subscribe(response ->
                                    {
                                        LogUtils.i("response ", "updateInfo suc");
                                        if (response.getStatus() != 200)
                                        {
                                            ToastUtils2.show(false, getString(2131822358), 2131231527);
                                            if (meInfo.getUpdateType() == 1)
                                            {
                                                MobclickAgent.onEvent(MeEditorActivity.this, "login_name_continue_fail");
                                            }
                                            else if (meInfo.getUpdateType() == 2)
                                            {
                                                MobclickAgent.onEvent(MeEditorActivity.this, "login_birth_continue_fail");
                                            }
                                            meInfo.setUpdateType(0);
                                            loadingDialog.dismiss();
                                        }
                                        else
                                        {
                                            ToastUtils2.show(false, getString(2131822359), 2131231525);
                                            if (meInfo.getUpdateType() == 1)
                                            {
                                                MobclickAgent.onEvent(MeEditorActivity.this, "login_name_continue_succ");
                                            }
                                            else if (meInfo.getUpdateType() == 2)
                                            {
                                                MobclickAgent.onEvent(MeEditorActivity.this, "login_birth_continue_succ");
                                            }

                                            meInfo.setUpdateType(0);
                                            // The email row is only refreshed on success, and it
                                            // shows meInfo's stored value rather than the decoded
                                            // string that was sent.
                                            binding.emailText.setText(meInfo.getEmail());
                                            loadingDialog.dismiss();
                                        }
                                        EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");
                                    }
                                , throwable -> {
                            // The error path only disposes and dismisses. Unlike updateUserInfo,
                            // it shows no toast, leaves the update type unchanged and posts no
                            // refresh event.
                            RxUtils.disposeSafely(disposable);
                            loadingDialog.dismiss();
                        });
    }

    /**
     * Maps tag ids to display names from the tag list cached in DevicePrefs, then looks up each of
     * meInfo's tag ids in order. If the cached list is null or empty, the buffer stays empty and
     * the view gets an empty string.
     */
    private void showTags()
    {

        tagNamesBuffer = new StringBuffer();

        // tag id -> display name
        Map<String, String> tagIdNameMap = new HashMap<>();

        if (DevicePrefs.getInstance().getTagsList() != null && DevicePrefs.getInstance().getTagsList().size() > 0)
        {

            for (TagListResponse.RewardItem rewardItem : DevicePrefs.getInstance().getTagsList())
            {
                // The name from ResourceStringHelper.resolveTag wins. The server's tag name is
                // used only when that returns null or empty. A later item with the same id
                // overwrites the earlier entry.
                String rewardItemType = ResourceStringHelper.resolveTag(String.valueOf(rewardItem.getTagId()));
                if (TextUtils.isEmpty(rewardItemType))
                {
                    tagIdNameMap.put(String.valueOf(rewardItem.getTagId()), rewardItem.getTagName());
                } else
                {
                    tagIdNameMap.put(String.valueOf(rewardItem.getTagId()), rewardItemType);
                }
            }

            for (int i = 0; i < meInfo.getTagIds().size(); i++)
            {
                // Ids are trimmed before the lookup, so " 7" matches the key "7". An id that is
                // not in the map gives null, which StringBuffer.append writes as the text "null".
                String tagName = tagIdNameMap.get(meInfo.getTagIds().get(i).trim());
                // The separator goes before every name except the first: ids mapped to "A" and "B"
                // give "A、B".
                if (i > 0)
                {
                    tagNamesBuffer.append("、");
                    tagNamesBuffer.append(tagName);
                } else
                {
                    tagNamesBuffer.append(tagName);
                }
            }
        }
        LogUtils.d("tagIdsBufferName", tagNamesBuffer);
        // TextUtils.equals compares the buffer's whole contents, so this matches only when the
        // result is exactly "null", such as a single id missing from the map. That case shows a
        // blank space.
        if (TextUtils.equals("null", tagNamesBuffer))
        {
            binding.tagsText.setText(" ");
        }
        else
        {
            binding.tagsText.setText(tagNamesBuffer);
        }
    }

    /**
     * Copies meInfo and DevicePrefs values into the views. It is called from initView and again
     * for tag, name and birthday events, so the screen shows the latest edits, and it ends by
     * rebuilding the tag text.
     */
    private void bindUserInfo()
    {
        binding.nameText.setText(meInfo.getFirstName());
        // Gender 1 selects one string resource. Every other value, including 0, selects the other.
        if (meInfo.getGender() == 1)
        {
            binding.genderText.setText(getString(2131821361));
        }
        else
        {
            binding.genderText.setText(getString(2131822421));
        }
        binding.birthdayText.setText(meInfo.getBirthday());
        // The description comes from DevicePrefs' stored user info, not from meInfo. A null or
        // empty description is shown as "".
        binding.descriptionText.setText(TextUtils.isEmpty(DevicePrefs.getInstance().getUserInfo().getDescription()) ? "" : DevicePrefs.getInstance().getUserInfo().getDescription());
        binding.emailText.setText(meInfo.getEmail());
        showTags();

        // The email row is visible only when this pref flag equals exactly 1.
        if (DevicePrefs.getInstance().getMeAddEmailShow() == 1)
        {
            binding.emailLayout.setVisibility(View.VISIBLE);
        } else
        {
            binding.emailLayout.setVisibility(View.GONE);
        }

        if (DevicePrefs.getInstance().getConfigInfo().getAgentType() == 2)
        {
            ResourceUtils.getDrawable2(2131231429);
        }
        else if (DevicePrefs.getInstance().getConfigInfo().getAgentType() == 3)
        {
            ResourceUtils.getDrawable2(2131231650);
        }

        if (DevicePrefs.getInstance().getUserInfo().getUserType() == 5) {
            binding.walletLayout.setVisibility(View.GONE);
            binding.walletDivider.setVisibility(View.GONE);
        } else {
            binding.walletLayout.setVisibility(View.GONE);
            binding.walletDivider.setVisibility(View.GONE);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for a non-Activity context, because Android requires
     * that flag when an activity is started from outside an Activity.
     */
    public static Intent newIntent(Context context)
    {
        Intent intent = new Intent(context, MeEditorActivity.class);
        if (!(context instanceof Activity))
        {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected int getLayoutId()
    {
        return 2131558863;
    }

    @Override
    protected void initParams()
    {
    }

    @Override
    protected void initView()
    {
        initStatusBar();

        // Every row goes through handleClick, which dispatches on the view id.
        binding.backButton.setOnClickListener(view -> handleClick(view));
        binding.birthdayLayout.setOnClickListener(view -> handleClick(view));
        binding.firstNameLayout.setOnClickListener(view -> handleClick(view));
        binding.tagsLayout.setOnClickListener(view -> handleClick(view));
        binding.walletLayout.setOnClickListener(view -> handleClick(view));
        binding.emailLayout.setOnClickListener(view -> handleClick(view));
        binding.aboutLayout.setOnClickListener(view -> handleClick(view));
        // Must be assigned before bindUserInfo, which dereferences meInfo.
        meInfo = MeInfo.getInstance();

        bindUserInfo();

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancels any update still in flight so its callbacks do not touch the views or dialog
        // after destruction.
        RxUtils.disposeSafely(disposable);
        if (loadingDialog != null && loadingDialog.isDialogShowing())
        {
            loadingDialog.dismiss();
        }
        // Posted on every destroy, even when nothing was edited, so listening screens reload user
        // info when this editor closes.
        EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");

    }

    @Override
    public void onMessageEvent(String event)
    {
        // meInfo.toString() here depends on initView having assigned meInfo.
        LogUtils.i("Event id", event + "--" + meInfo.toString());
        switch (event)
        {
            // Tag edits only rebind the screen and send no request.
            case "EVENT_ME_UPDATE_TAGS": //修改兴趣
                bindUserInfo();
                break;
            // These events rebind and then send name and birthday together. The event name is not
            // passed on, so both current values are always sent.
            case "EVENT_FULL_HOME":
            case "EVENT_ME_BIRTHDAY":
            case "EVENT_ME_USERNAME":
            case "EVENT_ME_UPDATE_TAGS_CHOICE":
                bindUserInfo();
                updateUserInfo();
                break;
            // An email event updates only the email and does not rebind the other fields.
            case "EVENT_ME_UPDATE_EMAIL":
                updateEmail();
                break;
        }

    }

    /**
     * Opens the editor that matches the tapped row. The integer argument is passed unchanged to
     * the started screen, and ids without a case do nothing.
     */
    private void handleClick(View v)
    {
        switch (v.getId())
        {
            case R.id.me_editor_name_layout:
                MeEditextActivity.start(this, 0);
                break;
            case R.id.me_editor_birthday_layout:
                RegisterBirthdayActivity.start(this, 1);
                break;
            case R.id.me_editor_email_layout:
                RegisterEmailActivity.start(this, 1);
                break;
            case R.id.me_editor_myWallet_layout:
                CoinDateActivity.start(MeEditorActivity.this);
                break;
            case R.id.me_editor_upload_layout:
                RegisterFirstNameActivity.start(this, 1);
                break;
            case R.id.me_editor_tags_layout:
                // The tags row starts SingleChoiceActivity with a plain intent and no extras.
                startActivity(new Intent(this, SingleChoiceActivity.class));
                break;
            case R.id.me_edit_back:
                finish();
                break;

        }
    }
}
