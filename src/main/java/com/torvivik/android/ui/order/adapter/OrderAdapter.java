/*
 * Lists Order items in a RecyclerView, inflating an OrderItemBinding for each row and letting
 * OrderViewHolder fill it from the order.
 */
package com.torvivik.android.ui.order.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.binding.OrderItemBinding;
import com.torvivik.android.model.response.Order;
import com.torvivik.android.ui.order.adapter.holder.OrderViewHolder;

public class OrderAdapter extends BaseQuickAdapter<Order,OrderViewHolder> {
    public OrderAdapter() {
        // Passing null starts the adapter with no data list.
        super(null);
    }
    @Override
    protected void convert(OrderViewHolder helper, Order item) {
        helper.bind(item);
    }

    @Override
    protected OrderViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView adds the row itself.
        return new OrderViewHolder(OrderItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent,false));
    }
}
