package com.torvivik.android.base.recyclerview;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import java.util.List;

/**
 * Row holder of a BaseQuickAdapter that carries the row's data binding. Subclasses override the
 * bind method that their adapter calls.
 */
public class BindingViewHolder<T, B extends ViewDataBinding> extends com.chad.library.adapter.base.BaseViewHolder {

    public final B binding;
    protected final Context context;
    protected final String TAG = getClass().getSimpleName();

    public BindingViewHolder(@NonNull B binding) {
        super(binding.getRoot());
        this.binding = binding;
        this.context = binding.getRoot().getContext();
    }

    public void bind(T item) {
    }

    public void bindData(T item) {
        bind(item);
    }

    public void bindItem(T item) {
        bind(item);
    }

    /**
     * Partial update from notifyItemChanged(position, payload); binds the whole row by default.
     */
    public void bindPayloads(T item, List<Object> payloads) {
        bindData(item);
    }
}
