package com.torvivik.android.base;

/**
 * Presenter base named by the details and report presenters; the same as BasePresenter2.
 */
public abstract class BaseMvpPresenter<V extends BaseView> extends BasePresenter2<V> {
}
