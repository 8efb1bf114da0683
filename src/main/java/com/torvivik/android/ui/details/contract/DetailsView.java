/*
 * Callbacks through which the details presenter sends loading end, errors, empty results, fetched
 * details and follow results to the screen.
 */
package com.torvivik.android.ui.details.contract;

import com.torvivik.android.base.BaseView;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.DetailsInfo;

public interface DetailsView extends BaseView {
    void showError();
    void showEmpty();
    void hideLoading();
    void showDetails(BaseResponse<DetailsInfo> response);
    void showFollowResult(BaseResponse<String> response);
}
