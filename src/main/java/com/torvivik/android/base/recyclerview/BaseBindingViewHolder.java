package com.torvivik.android.base.recyclerview;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Row holder with a data binding, named by the live-feed adapter; the same as BindingViewHolder.
 */
public class BaseBindingViewHolder<T, B extends ViewDataBinding> extends BindingViewHolder<T, B> {

    public BaseBindingViewHolder(@NonNull B binding) {
        super(binding);
    }
}
