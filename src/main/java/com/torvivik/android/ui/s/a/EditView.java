package com.torvivik.android.ui.s.a;

import com.torvivik.android.base.BasePresenter;

/**
 * Callbacks for error codes, results with timing and image index, and messages.
 */
public interface EditView extends BasePresenter<EditPresenter> {
    void showErrorCode(int errCode);

    void showResult(String res, int actimeCost, String img, int imgIndex);

    void showMessage(int msgId);
}
