package com.torvivik.android.ui.limited.contract;

import com.torvivik.android.base.BasePresenter;

public interface LimitedGemsPresenter extends BasePresenter<LimitedGemsView> {
    /**
     * Loads the limited offer and its pay channels for a pay type.
     */
    void loadTimeLimit(int payType);

    /**
     * Creates a web order for the offer; the view gets the pay page.
     */
    void createOrder(String checkCode, int productId, String source, int dialog);
}
