/*
 * Presenter contract for submitting a report about a user with a type and text.
 */
package com.torvivik.android.ui.details.contract;

import com.torvivik.android.base.BasePresenter;

public interface ReportPresenter extends BasePresenter<ReportView> {
    void addReport(long userId, int reportType, String content);
}
