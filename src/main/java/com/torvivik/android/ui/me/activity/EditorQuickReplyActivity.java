/*
 * Lets the user type a quick reply of at most 50 characters and send it to the server. The
 * TextWatcher trims overlong input and updates the counter. Through updateSubmitButton it also
 * keeps content and the submit button's state in step with the text. On submit, status 200 closes
 * the screen and returns to AddQuickReplyActivity, which reloads its list; the listed error
 * statuses show a toast.
 */
package com.torvivik.android.ui.me.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.binding.EditorQuickReplyBinding;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.widget.LoadingDialog;
import com.torvivik.android.util.ToastUtils;

import java.util.UUID;

public class EditorQuickReplyActivity extends BaseActivity<EditorQuickReplyBinding> {

    /**
     * Copy of the edit text, set on each change; submit is ignored while it is null or empty.
     */
    private String content;
    private io.reactivex.disposables.Disposable submitDisposable;
    private LoadingDialog loadingDialog;



    @Override
    protected void initExtras() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_editor_quick_reply;
    }

    private void initClickListeners(){
        binding.backButton.setOnClickListener(view->{
            finish();
        });

        binding.submitButton.setOnClickListener(view->{
            if(TextUtils.isEmpty(content)){
                return;
            }else{
                submitQuickReply();
            }
        });
    }

    private void initTextWatcher(){
        binding.contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This runs before the length check, so content can hold an overlong string for a
                // moment. The trim below calls setText, which fires this method again with 50
                // characters.
                updateSubmitButton(charSequence.toString());
                Editable editableText = binding.contentEdit.getText();
                int length = editableText.length();
                binding.countText.setText(String.valueOf(length));
                // Keeps the first 50 characters and restores the cursor, clamped to the new end.
                // Pasting up to 56 characters with the cursor at 56 leaves 50 characters with the
                // cursor at 50.
                if (length > 50) {
                    ToastUtils.show(EditorQuickReplyActivity.this.getString(R.string.physical_over_50));
                    int selectEndIndex = Selection.getSelectionEnd(editableText);
                    String str = editableText.toString();
                    //截取新字符串
                    String newStr = str.substring(0, 50);
                    binding.contentEdit.setText(newStr);
                    editableText = binding.contentEdit.getText();

                    //新字符串的长度
                    int newLen = editableText.length();
                    //旧光标位置超过字符串长度
                    if (selectEndIndex > newLen) {
                        selectEndIndex = editableText.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editableText, selectEndIndex);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    private void submitQuickReply(){
        loadingDialog.updateViewSelf();
        submitDisposable =  ApiClient.getSignedService()
                .addQuickReply(UUID.randomUUID().toString(),
                        System.currentTimeMillis(), content)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(baseResponse -> {
                    // Only status 200 logs the event and closes the screen. 60001 to 60004 each
                    // show their own error string, and any other status shows nothing. The loading
                    // dialog is closed in every case.
                    if(baseResponse.getStatus() == 200){
                        MobclickAgent.onEvent(
                                SocialApplication.getAppContext(),
                                "qucik_reply_add_confirm_click");
                        finish();
                    }else if(baseResponse.getStatus() == 60001){
                        ToastUtils2.show(false, getString(R.string.quick_reply_new_error_exist), R.drawable.quick_report_toast_bg);
                    }else if(baseResponse.getStatus() == 60002){
                        ToastUtils2.show(false, getString(R.string.quick_reply_new_error_count), R.drawable.quick_report_toast_bg);
                    }else if(baseResponse.getStatus() == 60003){
                        ToastUtils2.show(false, getString(R.string.quick_reply_new_error_limit), R.drawable.quick_report_toast_bg);
                    }else if(baseResponse.getStatus() == 60004){
                        ToastUtils2.show(false, getString(R.string.quick_reply_other_error), R.drawable.quick_report_toast_bg);
                    }
                    loadingDialog.dismissAllowingStateLoss();
                    RxUtils.disposeSafely(submitDisposable);
                },throwable -> {
                    // A failed request shows the generic error toast.
                    ToastUtils2.show(false, getString(R.string.quick_reply_other_error), R.drawable.quick_report_toast_bg);
                    loadingDialog.dismissAllowingStateLoss();
                    RxUtils.disposeSafely(submitDisposable);
                });
    }
    

    @Override
    protected void initView() {
        loadingDialog = LoadingDialog.show(getSupportFragmentManager());
        initStatusBar();
        initClickListeners();
        initTextWatcher();
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy so a pending response is dropped.
        RxUtils.disposeSafely(submitDisposable);
        super.onDestroy();
        if(loadingDialog != null && loadingDialog.isDialogShowing()){
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    public static void start(Context context){
        Intent intent = new Intent(context, EditorQuickReplyActivity.class);
        context.startActivity(intent);
    }

    private void updateSubmitButton(String content){
        this.content = content;
        // The button is enabled only when the text is non-empty, and its background follows that
        // state.
        binding.submitButton.setEnabled(!TextUtils.isEmpty(content));
        if(binding.submitButton.isEnabled()){
            binding.submitButton.setBackgroundResource(R.drawable.submit_quick_reply_bg);
        }else{
            binding.submitButton.setBackgroundResource(R.drawable.submit_disable_quick_reply_bg);
        }

    }



}
