package com.torvivik.android.base.recyclerview;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import java.util.List;

/**
 * Row holder with a data binding, named by the adapters that call bind/bindItem/bindPayload; the
 * same as BindingViewHolder.
 */
public class BaseViewHolder<T, B extends ViewDataBinding> extends BindingViewHolder<T, B> {

    protected final Context context;

    public BaseViewHolder(@NonNull B binding) {
        super(binding);
        context = binding.getRoot().getContext();
    }

    public void addChildClickViewId(int viewId) {
        addOnClickListener(viewId);
    }

    public void bindPayload(T item, List<Object> payloads) {
        bindPayloads(item, payloads);
    }
}
