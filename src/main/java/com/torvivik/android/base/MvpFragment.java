/*
 * Gives a BaseActivity subclass a presenter that is created once, on the first attachPresenter
 * call, and detached in onDestroy before super.onDestroy.
 */
package com.torvivik.android.base;

import androidx.databinding.ViewDataBinding;

public abstract class MvpFragment<DB extends ViewDataBinding, P extends BasePresenter, V extends BaseView> extends BaseActivity<DB> {
    protected P presenter;

    protected abstract P createPresenter();


    @Override
    protected void attachPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        // The subclass must implement BaseView, or this cast fails.
        presenter.attachView((BaseView) this, this);
    }


    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
