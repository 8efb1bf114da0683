/*
 * Lets the user report another user by tapping one of four reason buttons. Each button maps to a
 * numeric type, which is sent in a signed addReport request with no text content. A 200 response
 * closes the dialog and shows a confirmation toast. Other statuses are logged, and request errors
 * are ignored, so the dialog stays open for another try. A separate confirm button only forwards
 * the tap to an optional click listener, and a pending request is disposed in onDestroy.
 */
package com.torvivik.android.ui.details.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.torvivik.android.R;
import com.torvivik.android.base.BaseBindingDialog;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.binding.DialogReportBinding;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.util.IconToastUtils;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

public class ReportDialog extends BaseBindingDialog<DialogReportBinding> {
    private View.OnClickListener clickListener;
    private long userId;
    private Disposable reportRequest;

    public static ReportDialog newInstance(FragmentManager host, long userId) {
        ReportDialog dialog = new ReportDialog();
        dialog.setHost(host);
        Bundle bundle = new Bundle();
        // The uppercase key must match the one read in onViewCreated, or userId stays 0.
        bundle.putLong("USER_ID", userId);
        dialog.setArguments(bundle);
        return dialog;
    }

    private void onConfirm(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    /**
     * Reason types sent by the buttons: spam 0, fraud 1, other 2, harassment 3.
     */
    private void reportSpam(View view) {
        sendReport(userId, 0);
    }

    private void reportHarassment(View view) {
        sendReport(userId, 3);
    }

    private void reportFraud(View view) {
        sendReport(userId, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a report that is still in flight when the fragment is destroyed.
        RxUtils.disposeSafely(reportRequest);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            userId = args.getLong("USER_ID");
        }
        binding.spamButton.setOnClickListener(this::reportSpam);
        binding.fraudButton.setOnClickListener(this::reportFraud);
        binding.otherButton.setOnClickListener(this::reportOther);
        binding.harassmentButton.setOnClickListener(this::reportHarassment);
        binding.confirmButton.setOnClickListener(this::onConfirm);
    }

    /**
     * Despite its name, this shows the dialog on the host given to newInstance and returns it for
     * chaining.
     */
    public ReportDialog configure() {
        showDialog(host);
        return this;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_report;
    }

    private void reportOther(View view) {
        sendReport(userId, 2);
    }

    private void sendReport(long userId, int type) {
        // The content is null because only the reason type is reported, and every call gets a new
        // UUID and timestamp.
        reportRequest = ApiClient.getSignedService()
                .addReport(userId, null, type, UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response ->
                {
                    if (ObjectUtils.isNotNull(response)) {
                        if (response.getStatus() == 200) {
                            // The dialog closes before the toast shows, and state loss is allowed
                            // because the response can arrive after the host has saved its state.
                            dismissAllowingStateLoss();
                            IconToastUtils.show(false, ResourceUtils.getResources().getString(R.string.have_reported), R.drawable.ic_congratulations);
                        } else {
                            LogUtils.error("error", response.toString());
                        }
                    }
                    RxUtils.disposeSafely(reportRequest);
                }, throwable ->
                {
                    RxUtils.disposeSafely(reportRequest);
                });
    }
}
