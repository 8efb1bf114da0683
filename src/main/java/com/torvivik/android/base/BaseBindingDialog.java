package com.torvivik.android.base;

import androidx.databinding.ViewDataBinding;

/**
 * Data-bound dialog base named by many dialogs; the same as BaseDialogFragment.
 */
public abstract class BaseBindingDialog<T extends ViewDataBinding> extends BaseDialogFragment<T> {
}
