/*
 * Shows a dialog that cannot be cancelled, asking for microphone, camera and storage access, plus
 * overlay permission when the user type is 5. Each row requests its own permission through
 * AndPermission and shows its state through setSelected. "Allow all" requests the three runtime
 * groups and then, for type 5, the overlay. After a grant, dismissIfGranted clears the DevicePrefs
 * flag and closes the dialog only once every required permission is held, while the close button
 * clears the flag and closes it anyway. refreshPermissionStates matches the rows to the real grant
 * state and posts "HEART_BEAT_PERMISSION" on the default EventBus whenever the microphone is
 * granted.
 */
package com.torvivik.android.ui.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;
import com.torvivik.android.R;
import com.torvivik.android.base.BaseDialogFragment;
import com.torvivik.android.binding.PermissionBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.ui.audio.floatview.FloatWindowManager;

import org.greenrobot.eventbus.EventBus;

public class PermissionDialog extends BaseDialogFragment<PermissionBinding> {

    /**
     * An empty Bundle is still set, because onViewCreated only does its setup when getArguments()
     * is non-null.
     */
    public static PermissionDialog newInstance(FragmentManager fragmentManager) {
        PermissionDialog messageDialog = new PermissionDialog();
        Bundle args = new Bundle();
        messageDialog.setArguments(args);
        messageDialog.setHost(fragmentManager);
        return messageDialog;
    }

    public PermissionDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.App_Dialog_NoTitle);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            // Back presses are consumed and outside taps ignored, so the close button, or a full
            // grant, is the only way out.
            setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            // only user type 5 also needs the overlay permission
            if (DevicePrefs.getInstance().getUserInfo().getUserType() != 5) {
                binding.overlayItem.setVisibility(View.GONE);
            }

            // The initial sync marks rows whose permissions were already granted before the dialog
            // opened.
            refreshPermissionStates();

            binding.microphoneItem.setOnClickListener((v) -> {
                // Every request first checks that the host activity exists and is not finishing or
                // destroyed, because AndPermission.with needs that activity.
                if (getHostActivity() == null || getHostActivity().isDestroyed() || getHostActivity().isFinishing()) {
                    return;
                }
                PermissionRequest permissionRequest = AndPermission.with(getHostActivity()).runtime().permission(Manifest.permission.RECORD_AUDIO);
                // A grant marks the row and then checks whether everything required is now held,
                // which may close the dialog.
                permissionRequest.onGranted(list -> {
                    binding.microphoneItem.setSelected(true);
                    dismissIfGranted();
                });
                permissionRequest.onDenied(list -> {
                    binding.microphoneItem.setSelected(false);
                });
                permissionRequest.start();
            });

            binding.cameraItem.setOnClickListener((v) -> {
                if (getHostActivity() == null || getHostActivity().isDestroyed() || getHostActivity().isFinishing()) {
                    return;
                }
                PermissionRequest permissionRequest = AndPermission.with(getHostActivity()).runtime().permission(Manifest.permission.CAMERA);
                permissionRequest.onGranted(list -> {
                    binding.cameraItem.setSelected(true);
                    dismissIfGranted();
                });
                // The camera row also runs the check on denial, but dismissIfGranted still closes
                // only when every required permission is held.
                permissionRequest.onDenied(list -> {
                    binding.cameraItem.setSelected(false);
                    dismissIfGranted();
                });
                permissionRequest.start();
            });


            binding.storageItem.setOnClickListener((v) -> {
                if (getHostActivity() == null || getHostActivity().isDestroyed() || getHostActivity().isFinishing()) {
                    return;
                }
                // The storage row counts as granted only when both read and write external storage
                // are granted.
                PermissionRequest permissionRequest = AndPermission.with(getHostActivity()).runtime()
                        .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissionRequest.onGranted(list -> {
                    binding.storageItem.setSelected(true);
                    dismissIfGranted();
                });
                permissionRequest.onDenied(list -> {
                    binding.storageItem.setSelected(false);
                });
                permissionRequest.start();
            });

            binding.overlayItem.setOnClickListener((v) -> {
                if (getHostActivity() == null || getHostActivity().isDestroyed() || getHostActivity().isFinishing()) {
                    return;
                }
                // Overlay goes through AndPermission's overlay request rather than a runtime
                // permission, and its result comes back through the same grant and deny callbacks.
                com.yanzhenjie.permission.overlay.OverlayRequest permissionRequest = AndPermission.with(getHostActivity()).overlay();
                permissionRequest.onGranted(result -> {
                    binding.overlayItem.setSelected(true);
                    dismissIfGranted();
                });
                permissionRequest.onDenied(result -> {
                    binding.overlayItem.setSelected(false);
                });
                permissionRequest.start();
            });

            binding.allowAllButton.setOnClickListener((v) -> {
                if (getHostActivity() == null || getHostActivity().isDestroyed() || getHostActivity().isFinishing()) {
                    return;
                }
                // Example for a type 5 user: granting all three groups refreshes the rows, then
                // requests overlay, and an overlay grant refreshes again and lets dismissIfGranted
                // close the dialog. If overlay is denied, the dialog stays open. Other user types
                // go straight to the dismiss check.
                PermissionRequest permissionRequest = AndPermission.with(getHostActivity()).runtime()
                        .permission(com.yanzhenjie.permission.runtime.Permission.Group.MICROPHONE, com.yanzhenjie.permission.runtime.Permission.Group.CAMERA,
                                com.yanzhenjie.permission.runtime.Permission.Group.STORAGE);
                permissionRequest.onGranted(list -> {
                    refreshPermissionStates();
                    // The activity is checked again because the callback runs after the system
                    // prompt, when the host may have gone away.
                    if (DevicePrefs.getInstance().getUserInfo().getUserType() == 5) {
                        if (getHostActivity() == null || getHostActivity().isDestroyed() || getHostActivity().isFinishing()) {
                            return;
                        }
                        com.yanzhenjie.permission.overlay.OverlayRequest overlayRequest = AndPermission.with(getHostActivity()).overlay();
                        overlayRequest.onGranted(result -> {
                            refreshPermissionStates();
                            dismissIfGranted();
                        });
                        overlayRequest.onDenied(result -> {

                        });
                        overlayRequest.start();
                    } else {
                        dismissIfGranted();
                    }
                });
                // The deny callback means at least one runtime permission is missing, so overlay
                // is still requested for type 5 but the dismiss check is not run.
                permissionRequest.onDenied(list -> {
                    refreshPermissionStates();
                    if (DevicePrefs.getInstance().getUserInfo().getUserType() == 5) {
                        if (getHostActivity() == null || getHostActivity().isDestroyed() || getHostActivity().isFinishing()) {
                            return;
                        }
                        com.yanzhenjie.permission.overlay.OverlayRequest overlayRequest = AndPermission.with(getHostActivity()).overlay();
                        overlayRequest.onGranted(result -> {
                            refreshPermissionStates();
                        });
                        overlayRequest.onDenied(result -> {

                        });
                        overlayRequest.start();
                    }
                });
                permissionRequest.start();
            });

            // Clears the flag so the dialog is not shown again, even though permissions may still
            // be missing.
            binding.closeButton.setOnClickListener((v) -> {
                DevicePrefs.getInstance().setShowPermissionDialog(false);
                dismiss();
            });
        }
    }

    @Override
    public BaseDialogFragment showNow() {
        showDialog();
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_permission;
    }


    public PermissionDialog showDialog() {
        showDialog(host);
        return this;
    }

    /**
     * Each row's selection follows the real grant state, and with no usable host activity nothing
     * changes. The EventBus post repeats on every call while the microphone is granted.
     */
    private void refreshPermissionStates() {
        if (getHostActivity() == null || getHostActivity().isDestroyed() || getHostActivity().isFinishing()) {
            return;
        }
        boolean recordPermission = AndPermission.hasPermissions(getHostActivity(), Manifest.permission.RECORD_AUDIO);
        if (recordPermission) {
            EventBus.getDefault().post("HEART_BEAT_PERMISSION");
        }
        binding.microphoneItem.setSelected(recordPermission);
        binding.cameraItem.setSelected(AndPermission.hasPermissions(getHostActivity(), Manifest.permission.CAMERA));
        binding.storageItem.setSelected(AndPermission.hasPermissions(getHostActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        binding.overlayItem.setSelected(FloatWindowManager.getInstance().checkOverlayPermission(getHostActivity()));
    }

    /**
     * All four runtime permissions are checked together, and type 5 also needs overlay; a type 3
     * user with everything except write storage keeps the dialog open.
     */
    private void dismissIfGranted() {
        if (getHostActivity() == null || getHostActivity().isDestroyed() || getHostActivity().isFinishing()) {
            return;
        }
        if (DevicePrefs.getInstance().getUserInfo().getUserType() == 5) {
            if (AndPermission.hasPermissions(getContext(), Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && FloatWindowManager.getInstance().checkOverlayPermission(getHostActivity())) {
                // The flag is cleared before dismiss, so a completed grant also stops the dialog
                // from being shown again.
                DevicePrefs.getInstance().setShowPermissionDialog(false);
                dismiss();
            }
        } else {
            if (AndPermission.hasPermissions(getContext(), Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DevicePrefs.getInstance().setShowPermissionDialog(false);
                dismiss();
            }
        }
    }

    /**
     * Stretches the window to full screen with no decor padding, applies the base configureWindow,
     * and sets a transparent default ColorDrawable background.
     */
    @Override
    public void adjustWindow(Dialog dialog) {
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getHostActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window dialogWindow = getDialog().getWindow();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;

            configureWindow(dialogWindow);
            dialogWindow.setAttributes(lp);
            dialogWindow.setBackgroundDrawable(new ColorDrawable());
        }
    }
}
