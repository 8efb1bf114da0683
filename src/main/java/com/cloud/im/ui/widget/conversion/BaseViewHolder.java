/*
 * A row holder whose itemView must be a ViewGroup (the adapter passes a vertical LinearLayout).
 * The constructor inflates the subclass layout into it and then adds a 1-pixel divider below.
 * bindItem resets the divider and routes a row click to the adapter as ACTION_CLICK_ITEM.
 */
package com.cloud.im.ui.widget.conversion;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.im.model.newmsg.ConversationItem;

/**
 * 会话列表的一行: 行布局由子类给出, 行下方是分隔线; 点击整行交给列表的回调
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    protected final ConversationAdapter adapter;
    /** 行下方的分隔线 */
    public final View lineView;

    public BaseViewHolder(@NonNull View itemView, @NonNull ConversationAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        ViewGroup container = (ViewGroup) itemView;
        // getLayoutResId runs from this constructor before subclass fields are assigned, so it
        // must not depend on them.
        LayoutInflater.from(itemView.getContext()).inflate(getLayoutResId(), container, true);
        lineView = new View(itemView.getContext());
        // Black at alpha 0x1A, about 10% opaque; LinearLayout params match the row container made
        // by the adapter.
        lineView.setBackgroundColor(0x1A000000);
        container.addView(lineView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    public void bindItem(ConversationItem item, int position) {
        lineView.setVisibility(View.VISIBLE);
        // item and position are captured at bind time and reported as they were then.
        itemView.setOnClickListener(v -> adapter.onItemAction(v, "ACTION_CLICK_ITEM", item, position));
    }

    protected abstract int getLayoutResId();
}
