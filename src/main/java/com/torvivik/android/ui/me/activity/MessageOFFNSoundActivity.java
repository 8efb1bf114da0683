/*
 * Settings screen with three switches. Sound and vibration are written straight to DevicePrefs on
 * every toggle. The message switch instead sends a request to the server and is put back to its
 * old state if that request fails. The message row and its title appear only for user type 5. The
 * revertingMessageSwitch flag stops that programmatic revert from starting another request.
 */
package com.torvivik.android.ui.me.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torvivik.android.binding.ActivityMessageOffBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.widget.LoadingDialog;

import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MessageOFFNSoundActivity extends BaseActivity<ActivityMessageOffBinding> {

    /**
     * Holds the current message-permission request; onDestroy disposes it.
     */
    private Disposable disposable;
    private LoadingDialog loadingDialog;
    /**
     * True only around the setChecked call in the error handler; the switch listener returns early
     * while it is set.
     */
    private boolean revertingMessageSwitch;

    /**
     * Starts with a plain intent and adds no task flags.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MessageOFFNSoundActivity.class);
        context.startActivity(intent);
    }

    /**
     * The listener passes 0 when the switch is turned on and 1 when it is turned off. On success
     * the dialog is only closed: the switch keeps the user's new state and DevicePrefs' user info
     * is not changed here.
     */
    private void requestMessageAuth(int type) {
        loadingDialog = LoadingDialog.show(getSupportFragmentManager());

        loadingDialog.updateViewSelf();
        disposable =
                ApiClient.getSignedService().requestAuthMessage(
                        type,
                        UUID.randomUUID().toString(),
                        System.currentTimeMillis())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((o) -> {
                                    // dismissAllowingStateLoss lets the dialog close even when the
                                    // response arrives after the activity has saved its state.
                                    loadingDialog.dismissAllowingStateLoss();
                                    RxUtils.disposeSafely(disposable);
                                },
                                throwable -> {
                                    loadingDialog.dismissAllowingStateLoss();
                                    // Puts the switch back on failure: a failed type 0 (turn on)
                                    // sets it unchecked, a failed type 1 sets it checked. The flag
                                    // makes the listener skip this change.
                                    revertingMessageSwitch = true;
                                    binding.messageSwitch.setChecked(type != 0);
                                    revertingMessageSwitch = false;

                                    RxUtils.disposeSafely(disposable);
                                });
    }

    @Override
    protected void initView() {
        initStatusBar();
        // Only user type 5 sees the message permission row and its title.
        if (DevicePrefs.getInstance().getUserInfo().getUserType() == 5) {
            binding.messageLayout.setVisibility(View.VISIBLE);
            binding.messageTitle.setVisibility(View.VISIBLE);
        } else {
            binding.messageLayout.setVisibility(View.GONE);
            binding.messageTitle.setVisibility(View.GONE);
        }

        // Initial states are set before any listener is attached, so these setChecked calls
        // trigger no pref writes and no request.
        binding.soundSwitch.setChecked(DevicePrefs.getInstance().isSoundOff());
        binding.vibrateSwitch.setChecked(DevicePrefs.getInstance().isKeyVibrate());
        // The switch starts checked when the stored auth state is 0, matching the 0 sent when it
        // is turned on.
        binding.messageSwitch.setChecked(DevicePrefs.getInstance().getUserInfo().getMessageAuthState() == 0);
        binding.soundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> DevicePrefs.getInstance().setSoundOff(isChecked));
        binding.vibrateSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> DevicePrefs.getInstance().setVibrate(isChecked));
        binding.messageSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (revertingMessageSwitch)
            {
                return;
            }
            if (isChecked)
            {
                requestMessageAuth(0);
            }
            else
            {
                requestMessageAuth(1);
            }
        });

        binding.backButton.setOnClickListener(view -> finish());

    }

    @Override
    protected int getLayoutId() {
        return 2131558874;
    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels an in-flight request so its callbacks do not touch the dialog or switch after
        // destruction.
        RxUtils.disposeSafely(disposable);
        if (loadingDialog != null && loadingDialog.isDialogShowing())
        {
            loadingDialog.dismissAllowingStateLoss();
        }
    }
}
