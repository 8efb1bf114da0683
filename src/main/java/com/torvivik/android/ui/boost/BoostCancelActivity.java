/*
 * Screen for turning a boost off: it plays an SVGA animation from assets, and its cancel button
 * sends supportBoost with flag 0, then refreshes the stored user info. On success it shows an
 * alert and closes; on failure it shows a toast and stays open. The pending request is disposed in
 * onDestroy.
 */
package com.torvivik.android.ui.boost;

import com.torvivik.android.R;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.binding.ActivityBoostCancelBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.SvgaLoader;
import com.torvivik.android.util.ToastUtils2;

import java.util.UUID;

public class BoostCancelActivity extends BaseActivity<ActivityBoostCancelBinding> {

    private io.reactivex.disposables.Disposable disposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_boost_cancel;
    }

    @Override
    protected void readIntentExtras() {

    }

    @Override
    protected void initViews() {
        setupStatusBar();
        setTranslucent(true);
        binding.closeButton.setOnClickListener(v -> finish());
        binding.cancelButton.setOnClickListener(v -> cancelBoost());
        SvgaLoader.loadSvgaFromAssets("boost_cancel.svga", binding.svgaView);
    }

    /**
     * Same chain as the boost request in BoostActivity, but with flag 0 and
     * BoostCancelResultMapper: a 200 code leads to a user info fetch, and any other code leads to
     * a toast and an empty stream.
     */
    private void cancelBoost() {
        disposable = ApiClient.getSignedService().supportBoost(UUID.randomUUID().toString(), System.currentTimeMillis(), 0)
                .map(BoostCancelResultMapper.INSTANCE)
                .flatMap((response) -> {
                    if (response.getCode() == 200) {
                        return ApiClient.getSignedService().userInfo(
                                UUID.randomUUID().toString(), System.currentTimeMillis());
                    } else {
                        ToastUtils2.showToast(1000);
                        RxUtils.disposeSafely(disposable);
                        return io.reactivex.Observable.empty();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((response) -> {
                    // User info is saved only on code 200; the alert and finish happen whatever
                    // the code.
                    if (response.getCode() == 200) {
                        DevicePrefs.getInstance().setUserInfo(response.getData());
                    }
                    ToastUtils2.showAlert(false, getString(R.string.boost_cancel_success), R.drawable.icon_modal_success);
                    finish();
                    RxUtils.disposeSafely(disposable);
                }, (e) -> {
                    ToastUtils2.showToast(1000);
                    RxUtils.disposeSafely(disposable);
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here drops any result that would otherwise arrive after the screen is gone.
        RxUtils.disposeSafely(disposable);
    }

}
