/*
 * Holds a presenter's view between attachView and detachView. The lifecycle argument is not kept,
 * and getContext returns null once the view is detached.
 */
package com.torvivik.android.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.trello.rxlifecycle3.android.ActivityEvent;

import com.trello.rxlifecycle3.LifecycleProvider;

public abstract class BasePresenter2<V extends BaseView> implements BasePresenter<V> {


    /**
     * view
     */
    protected V view;


    @Override
    public void attachView(@NonNull V pView, LifecycleProvider<ActivityEvent> lifecycle) {
        view = pView;
    }


    @Override
    public void detachView() {
        view = null;
    }



    public Context getContext() {
        return view != null ? view.getViewContext() : null;
    }


}
