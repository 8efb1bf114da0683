package com.torvivik.android.base;

import androidx.databinding.ViewDataBinding;

/**
 * MVP screen base named by the ads, lucky-panel, diamonds and report screens; the same as
 * MvpFragment, which is an Activity too.
 */
public abstract class MvpActivity<DB extends ViewDataBinding, P extends BasePresenter, V extends BaseView>
        extends MvpFragment<DB, P, V> {
}
