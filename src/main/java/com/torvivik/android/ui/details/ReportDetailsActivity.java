/*
 * A report screen for one user. start passes the user id, and readIntent reads it back. A text
 * watcher enables the submit button only while the content field is non-empty and keeps the latest
 * text. Submit sends the id, the constant 4 and that text to the presenter, which replies through
 * showReportResult. A status of 200 shows a tip dialog, and dismissing that dialog closes the
 * screen.
 */
package com.torvivik.android.ui.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.torvivik.android.R;
import com.torvivik.android.binding.PageReportBinding;
import com.torvivik.android.base.MvpActivity;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.ui.details.contract.ReportPresenter;
import com.torvivik.android.ui.details.contract.ReportView;
import com.torvivik.android.ui.details.presenter.ReportPresenterImpl;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.widget.ImageTipDialog;

public class ReportDetailsActivity extends MvpActivity<PageReportBinding, ReportPresenter, ReportView> implements ReportView {
    /**
     * Latest content text, updated on every keystroke through updateSubmitButton. It stays null
     * until the user types.
     */
    private String reportText;
    /**
     * Defaults to 0 when the USER_ID extra is absent.
     */
    private long userId;

    private void addTextWatcher() {
        binding.etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Fires on every edit, so both the stored text and the button state always match
                // the field.
                updateSubmitButton(charSequence.toString());
            }
        });
    }

    private void showSuccessDialog() {
        ImageTipDialog dialog = ImageTipDialog.show(
                getSupportFragmentManager(),
                false,
                ResourceUtils.getResources2().getString(R.string.text_report_success),
                R.drawable.empty_icon_view
        );
        // When the dialog is dismissed the activity finishes, so the user leaves the screen only
        // after seeing the success message.
        dialog.setOnDismissListener(dialogInterface -> finish());
        dialog.updateViewSelf();
    }

    private void submitReport(View view) {
        // Sends whatever text the watcher stored last. The button is disabled while the field is
        // empty, so a click normally carries non-empty text.
        presenter.addReport(userId, 4, reportText);
    }

    @Override
    protected void readIntent() {
        super.readIntent();
        try {
            userId = getIntent().getLongExtra("USER_ID", 0L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_report;
    }

    @Override
    protected void initViews() {
        initStatusBar();
        binding.ivBack.setOnClickListener(view -> finish());
        binding.tvSubmit.setOnClickListener(this::submitReport);
        addTextWatcher();
    }

    /**
     * A null response is ignored. Any status other than 200 is only logged, leaving the screen
     * open with its text intact.
     */
    @Override
    public void showReportResult(BaseResponse<String> baseResponse) {
        if (baseResponse != null) {
            if (baseResponse.getStatus() == 200) {
                showSuccessDialog();
            } else {
                LogUtils.error("error", baseResponse.toString());
            }
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    protected ReportPresenter createPresenter() {
        return new ReportPresenterImpl();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only when the context is not an Activity, as Android
     * requires for such starts.
     */
    public static void start(Context context, long userId) {
        Intent intent = new Intent(context, ReportDetailsActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("USER_ID", userId);
        context.startActivity(intent);
    }

    private void updateSubmitButton(String text) {
        reportText = text;
        // TextUtils.isEmpty treats both null and "" as empty, so either one disables the submit
        // button.
        binding.tvSubmit.setEnabled(!TextUtils.isEmpty(text));
    }

    @Override
    public void showError() {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void hideLoading() {
    }
}
