package com.torvivik.android.base;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.android.ActivityEvent;

/**
 * Presenter side of the MVP screens: the screen attaches itself with its lifecycle and detaches
 * when it is destroyed.
 */
public interface BasePresenter<V> {

    void attachView(V view, LifecycleProvider<ActivityEvent> lifecycle);

    void detachView();
}
