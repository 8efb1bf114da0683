/*
 * Asks the user to confirm blocking or unblocking one user. The caller passes the user id and
 * whether that user is already blocked, and both the button label and the request follow that
 * flag. Tapping the button sends a signed request for the opposite state. A 200 status shows a
 * toast and copies the change into the IM block list, while any other status is only logged. Every
 * completed or failed request closes the dialog, and dismissing the dialog disposes a request that
 * is still pending.
 */
package com.torvivik.android.ui.details.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.cloud.im.IMManager;
import com.torvivik.android.R;
import com.torvivik.android.base.BaseBindingDialog;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.binding.DialogPullBlackBinding;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.util.IconToastUtils;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

public class PullBlackDialog extends BaseBindingDialog<DialogPullBlackBinding> {
    private View.OnClickListener clickListener;
    private long userId;
    /**
     * True when the user is already blocked; this flag chooses the label, the value sent and
     * whether the IM block is removed or added.
     */
    private boolean pullBlack;
    private Disposable pullBlackRequest;

    public static PullBlackDialog newInstance(FragmentManager host, long userId, boolean pullBlack) {
        PullBlackDialog dialog = new PullBlackDialog();
        dialog.setHost(host);
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", userId);
        bundle.putBoolean("pull_black", pullBlack);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * No arguments are set, so userId stays 0 and pullBlack stays false when the view is created.
     */
    public static PullBlackDialog newInstance(FragmentManager host) {
        PullBlackDialog dialog = new PullBlackDialog();
        dialog.setHost(host);
        return dialog;
    }

    private void submitPullBlack() {
        // pullBlack is the current state, so the server is sent the new one: 1 blocks and 0
        // unblocks, together with a random UUID and the current time.
        pullBlackRequest = ApiClient.getSignedService()
                .pullBlack(UUID.randomUUID().toString(), System.currentTimeMillis(), userId, pullBlack ? 0 : 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response ->
                {
                    if (ObjectUtils.isNotNull(response)) {
                        if (response.getStatus() == 200) {
                            IconToastUtils.show(false, ResourceUtils.getResources().getString(pullBlack ? R.string.has_remove_pulled_black : R.string.has_pulled_black), R.drawable.ic_congratulations);
                            // The local IM block list changes only after the server accepts the
                            // request: unblocking removes the user and blocking adds the user.
                            if (pullBlack) {
                                IMManager.getInstance().removeBlock(userId);
                            } else {
                                IMManager.getInstance().addBlock(userId);
                            }
                        } else {
                            LogUtils.error("error", response.toString());
                        }
                    }
                    RxUtils.disposeSafely(pullBlackRequest);
                    // dismissAllowingStateLoss is used because the response may arrive after the
                    // host has saved its state, when a plain dismiss would throw.
                    dismissAllowingStateLoss();

                }, throwable ->
                {
                    LogUtils.error("error", String.valueOf(throwable));
                    RxUtils.disposeSafely(pullBlackRequest);
                    dismissAllowingStateLoss();

                });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Disposing on dismiss stops a late response from showing a toast or changing the IM block
        // list.
        RxUtils.disposeSafely(pullBlackRequest);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.closeButton.setOnClickListener(v -> dismiss());
        // The confirm button does nothing unless setClickListener was called before the tap.
        binding.confirmButton.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });
        Bundle args = getArguments();
        if (args != null) {
            userId = args.getLong("user_id");
            pullBlack = args.getBoolean("pull_black");
        }
        // The label follows the current state: remove_pulled_black when the user is blocked,
        // pulled_black otherwise.
        binding.pullBlackButton.setText(pullBlack ? R.string.remove_pulled_black : R.string.pulled_black);
        binding.pullBlackButton.setOnClickListener(v -> submitPullBlack());

    }

    public PullBlackDialog show() {
        showDialog(host);
        return this;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pull_black;
    }
}
