/*
 * Callbacks through which a report presenter shows errors, empty results, the end of loading and
 * the server's report response.
 */
package com.torvivik.android.ui.details.contract;

import com.torvivik.android.base.BaseView;
import com.torvivik.android.model.response.BaseResponse;

public interface ReportView extends BaseView {
    void showError();
    void showEmpty();
    void hideLoading();
    void showReportResult(BaseResponse<String> response);
}
