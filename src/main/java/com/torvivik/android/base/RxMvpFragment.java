/*
 * Gives a BaseFragment a presenter that is created in the fragment's single initData call and
 * detached in onDestroy before the fragment itself is destroyed.
 */
package com.torvivik.android.base;

import androidx.databinding.ViewDataBinding;

import com.trello.rxlifecycle3.android.ActivityEvent;

import com.trello.rxlifecycle3.LifecycleProvider;

public abstract class RxMvpFragment<DB extends ViewDataBinding, P extends BasePresenter, V extends BaseView> extends BaseFragment<DB> {
    protected P presenter;

    protected abstract P createPresenter();

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        super.initData();
        if (presenter == null) {
            presenter = createPresenter();
        }
        if (presenter != null) {
            // The fragment passes itself as both the view and the lifecycle provider, so
            // subclasses must implement BaseView or this cast fails.
            presenter.attachView((BaseView) this, (LifecycleProvider<ActivityEvent>) (LifecycleProvider) this);
        }
    }
}
