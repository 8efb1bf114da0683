/*
 * Submits a report about a user, with a type and free text, through a signed request. It first
 * cancels any earlier report still in flight and checks connectivity while a view is attached. The
 * server response, or an empty state for a null response, is shown on the main thread, and loading
 * is hidden after both success and failure.
 */
package com.torvivik.android.ui.details.presenter;

import com.torvivik.android.base.BaseMvpPresenter;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.details.contract.ReportPresenter;
import com.torvivik.android.ui.details.contract.ReportView;
import com.torvivik.android.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

public class ReportPresenterImpl extends BaseMvpPresenter<ReportView> implements ReportPresenter {
    private Disposable requestDisposable;

    @Override
    public void addReport(long userId, int reportType, String reportContent) {
        // Only one report request is tracked, so a new call cancels the previous one before
        // sending.
        if (ObjectUtils.isNotNull(requestDisposable)) {
            RxUtils.disposeSafely(requestDisposable);
        }
        if (ObjectUtils.isNotNull(view)) {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                view.showError();
                view.hideLoading();
                return;
            }
        }
        // The text content and the type are forwarded as given, with a random UUID and the current
        // time added to each request.
        requestDisposable = ApiClient.getSignedService()
                .addReport(userId, reportContent, reportType, UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response ->
                {
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(response)) {
                            view.showReportResult(response);
                        } else {
                            view.showEmpty();
                        }
                        // Loading ends after a result or an empty state, so the view leaves its
                        // loading state once a response arrives.
                        view.hideLoading();
                    }
                    RxUtils.disposeSafely(requestDisposable);
                }, throwable ->
                {
                    if (ObjectUtils.isNotNull(view)) {
                        view.showError();
                        view.hideLoading();
                    }
                    RxUtils.disposeSafely(requestDisposable);
                });
    }
}
