/*
 * Edits one multi-line text of up to 500 characters, in a mode chosen by the startType extra. With
 * any value other than 1, it edits the profile's about text, starting from the value in
 * DevicePrefs and saving it to the server. With 1, it edits a room's about text and hands the
 * result back as an AboutEditEvent on EventBus. A text watcher keeps text and the save button's
 * state in step with the field, and saving first masks the text when TextMaskUtils reports that it
 * needs masking.
 */
package com.torvivik.android.ui.me.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.torvivik.android.R;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.binding.MeEditextBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.TextMaskUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.util.ToastUtils;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class MeEditextActivity extends BaseActivity<MeEditextBinding> {
    /**
     * Latest field content, stored by setText from the watcher. This is the value that gets masked
     * and sent.
     */
    private String text;

    io.reactivex.disposables.Disposable updateRequest;
    /**
     * 1 selects the room about mode and any other value the profile mode; it is read from the
     * intent in initViews.
     */
    int startType;

    private void addLengthWatcher() {
        binding.etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the text and updates the save button before the limit check, so an
                // over-long value is held only until the trimmed setText below runs this method
                // again.
                setText(s.toString());
                Editable editable = binding.etContent.getText();
                int len = editable.length();
                binding.tvCount.setText(String.valueOf(len));
                // Over 500 characters the field is cut to its first 500, so pasting 520 keeps 500.
                // Setting the text fires this watcher again with length 500, which ends the
                // repeat. The cursor stays where it was unless that is past the new end.
                if (len > 500) {
                    ToastUtils.show(getString(R.string.text_word_limit));
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, 500);
                    binding.etContent.setText(newStr);
                    editable = binding.etContent.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sends text as the profile's about text with a fresh UUID and timestamp, and handles the
     * result on the main thread.
     */
    private void submitProfile() {
        updateRequest = ApiClient.getSignedService().profileMeAbout(UUID.randomUUID().toString(), System.currentTimeMillis(), text).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((response) -> {
            LogUtils.info("response ", "updateInfo suc");
            // Only status 200 counts as saved and closes the screen. The user-info update event is
            // posted either way. A network error disposes the request and shows the failure message.
            if (response.getStatus() != 200) {
                ToastUtils2.showToast(false, getString(R.string.text_profile_save_failed), R.drawable.vector_ic_quinline_warn);
            } else {
                ToastUtils2.showToast(false, getString(R.string.text_profile_saved), R.drawable.vector_ic_quinline_yes);
                finish();
            }
            EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");
        }, (e) -> {
            RxUtils.disposeSafely(updateRequest);
            ToastUtils2.showToast(false, getString(R.string.text_profile_save_failed), R.drawable.vector_ic_quinline_warn);
        });
    }

    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                TextMaskUtils.hideKeyboard(this);
                // The mask check runs on an uppercase copy while masking works on the original, so
                // the letter case of the saved text is kept.
                String uText = text.toUpperCase();
                if (TextMaskUtils.isMaskRequired(uText, 2)) {
                    String maskText = TextMaskUtils.maskText(text, "*", 2);
                    binding.etContent.setText(maskText);
                    binding.etContent.setSelection(maskText.length());
                    // Field, cursor and text are all updated, so the masked value is what gets
                    // sent or posted.
                    this.text = maskText;
                }

                // Room mode skips the server and closes right after posting the text in an
                // AboutEditEvent.
                if (startType != 1) {
                    submitProfile();
                } else {
                    com.torvivik.android.zego.ui.event.AboutEditEvent event = new com.torvivik.android.zego.ui.event.AboutEditEvent();
                    event.setAbout(this.text);
                    EventBus.getDefault().post(event);

                    finish();
                }
                break;
        }
    }

    @Override
    protected void initViews() {
        initToolbar();

        startType = getIntent().getIntExtra("startType", 0);

        binding.ivBack.setOnClickListener(this::onClick);
        binding.tvSave.setOnClickListener(this::onClick);

        // The watcher is added before the profile text is set below, so loading the saved text
        // also fills text, the character count and the save button state.
        addLengthWatcher();


        if (startType != 1) {
            binding.etContent.setText(DevicePrefs.getInstance().getUserInfo().getAbout());
            binding.tvTitle.setText(R.string.text_tab_me);
            binding.etContent.setHint(new SpannableString(getString(R.string.text_profile_about)));
        } else {
            binding.tvTitle.setText(R.string.text_room_about_title);
            binding.etContent.setHint(new SpannableString(getString(R.string.text_live_input)));
        }
    }

    @Override
    protected void onDestroy() {
        RxUtils.disposeSafely(updateRequest);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_editext;
    }

    @Override
    protected void initData() {

    }

    /**
     * startType is stored as the intent extra that initViews reads; pass 1 for the room about
     * mode.
     */
    public static void start(Context context, int startType) {
        Intent intent = new Intent(context, MeEditextActivity.class).putExtra("startType", startType);
        context.startActivity(intent);
    }


    /**
     * Save is enabled only while the text is non-empty.
     */
    private void setText(String text) {
        this.text = text;
        binding.tvSave.setEnabled(!TextUtils.isEmpty(text));
    }


}
