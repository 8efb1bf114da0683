/*
 * Opens the user's own audio room, or that room's settings screen, after a signed server request,
 * and shows a loading dialog while the request runs. Both entry points share one loadingDialog,
 * the fragment manager it was shown with, and one disposable. A call that finds the dialog already
 * showing does nothing. On success the code starts an activity from the application context. Every
 * outcome shows an error toast on failure, dismisses the dialog and disposes the stored request.
 */
package com.torvivik.android.helper;

import androidx.fragment.app.FragmentManager;

import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.audio.AudioRoomActivity;
import com.torvivik.android.ui.audio.CreateRoomActivity;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.widget.LoadingDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

public class LiveRoomEntry {

    private static final LiveRoomEntry instance = new LiveRoomEntry();

    private LiveRoomEntry() {
    }

    public static LiveRoomEntry getInstance() {
        return instance;
    }

    /**
     * Holds the latest request from either method, so the dismiss listener disposes whichever
     * request is pending when the dialog closes.
     */
    private Disposable disposable;
    private LoadingDialog loadingDialog;
    private FragmentManager dialogFragmentManager;

    public void enterOwnRoom(FragmentManager fragmentManager) {
        // The dialog is made on the first call and reused while the fragmentManager stays the same;
        // a different fragmentManager makes a new dialog when none is showing. Dismissing the dialog
        // disposes the pending request.
        if(loadingDialog == null || (dialogFragmentManager != fragmentManager && !loadingDialog.isDialogShowing())){
            dialogFragmentManager = fragmentManager;
            loadingDialog = LoadingDialog.show(fragmentManager);
            loadingDialog.setOnDismissListener(dialog -> {
                RxUtils.disposeSafely(disposable);
            });
        }
        // If the dialog reports it is showing, the call ends here without sending a new request.
        if(loadingDialog.isDialogShowing()){
            return;
        }
        loadingDialog.updateViewSelf();

        // Results are observed on the main thread because the handlers start activities, show
        // toasts and dismiss the dialog.
        disposable = ApiClient.getSignedService().prepareRoom(UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isSuccess(response) && response.getData() != null) {
                        long ownerRoomId = response.getData().getRoomId();
                        int type = response.getData().getRoomType();
                        // A positive room id means the room exists and is entered with its type;
                        // zero or a negative id opens the create-room screen in prepare mode with
                        // the whole response data, e.g. roomId 0 leads to CreateRoomActivity.
                        if (ownerRoomId > 0) {
                            MobclickAgent.onEvent(SocialApplication.getAppContext(), "live_enter_own_room");
                            AudioRoomActivity.startRoomActivity(SocialApplication.getAppContext(), ownerRoomId, type);
                        } else {
                            CreateRoomActivity.startForPrepare(SocialApplication.getAppContext(), response.getData());
                        }
                    } else {
                        // A failed response or null data shows the same toast as a transport
                        // error.
                        ToastUtils2.showToast(false, ResourceUtils.getResources().getString(2131822133), 2131231530);
                    }

                    // Runs on both success and failure, so the dialog never stays up after the
                    // response.
                    loadingDialog.dismissAllowingStateLoss();
                    RxUtils.disposeSafely(disposable);
                }, throwable -> {
                    ToastUtils2.showToast(false, ResourceUtils.getResources().getString(2131822133), 2131231530);

                    loadingDialog.dismissAllowingStateLoss();
                    RxUtils.disposeSafely(disposable);
                });
    }

    /**
     * Follows the same dialog rules as enterOwnRoom, but loads the info for ownerRoomId and opens
     * the create-room screen in update mode with it.
     */
    public void showRoomSettings(FragmentManager fragmentManager, long ownerRoomId) {
        if(loadingDialog == null || (dialogFragmentManager != fragmentManager && !loadingDialog.isDialogShowing())){
            dialogFragmentManager = fragmentManager;
            loadingDialog = LoadingDialog.show(fragmentManager);
            loadingDialog.setOnDismissListener(dialog -> {
                RxUtils.disposeSafely(disposable);
            });
        }
        if(loadingDialog.isDialogShowing()){
            return;
        }
        loadingDialog.updateViewSelf();

        disposable = ApiClient.getSignedService().roomInfo(UUID.randomUUID().toString(), System.currentTimeMillis(), ownerRoomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Only a successful response with data opens the screen; anything else, like a
                    // thrown error below, shows the error toast.
                    if (ObjectUtils.isSuccess(response) && response.getData() != null) {
                        CreateRoomActivity.startForUpdate(SocialApplication.getAppContext(), response.getData());
                    } else {
                        ToastUtils2.showToast(false, ResourceUtils.getResources().getString(2131822133), 2131231530);
                    }
                    // The dialog is dismissed and the request disposed on every outcome.
                    loadingDialog.dismissAllowingStateLoss();
                    RxUtils.disposeSafely(disposable);
                }, throwable -> {
                    ToastUtils2.showToast(false, ResourceUtils.getResources().getString(2131822133), 2131231530);
                    loadingDialog.dismissAllowingStateLoss();
                    RxUtils.disposeSafely(disposable);
                });
    }
}
