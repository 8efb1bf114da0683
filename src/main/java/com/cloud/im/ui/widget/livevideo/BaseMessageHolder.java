/*
 * Gives each row holder in the live-video message list its shared skeleton. The constructor finds
 * the content and extension containers in the base row layout and inflates the subclass's
 * getLayoutId layout into the content container, so subclasses can look up their own views in
 * contentLayout once super returns. bind puts a click handler on the whole row, and subclasses
 * call bindClick again for inner views with their own action strings. Each handler forwards taps
 * to whatever callbacks the adapter holds when the tap happens.
 */
package com.cloud.im.ui.widget.livevideo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.im.res.IdRes;

public abstract class BaseMessageHolder extends RecyclerView.ViewHolder {
    protected MessageAdapter adapter;
    protected ViewGroup contentLayout;
    protected ViewGroup extentLayout;

    public BaseMessageHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        contentLayout = itemView.findViewById(IdRes.im_msg_content_layout);
        extentLayout = itemView.findViewById(IdRes.im_msg_extent_layout);
        // Inflated with a null parent, so the item layout's root layout attributes are dropped and
        // the wrap-content params given to addView decide its size.
        View view = LayoutInflater.from(itemView.getContext()).inflate(getLayoutId(), null);
        contentLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Called from this base constructor before subclass fields are assigned, so implementations
     * must return a constant and must not read instance state.
     */
    protected abstract int getLayoutId();

    public void bind(com.cloud.im.model.newmsg.ChatMessage message, int position) {
        bindClick(itemView, "ACTION_CLICK_ITEM", message, position);
    }

    protected void bindClick(View view, String action, com.cloud.im.model.newmsg.ChatMessage message, int position) {
        // A new handler is made on each bind, capturing the current message and position, so a
        // recycled holder reports the message it now shows.
        ClickHandler handler = new ClickHandler(view, action, position, message);
        view.setOnClickListener(handler);
        view.setOnLongClickListener(handler);
    }

    protected class ClickHandler
        implements View.OnClickListener, View.OnLongClickListener {
        private int position;
        private com.cloud.im.model.newmsg.ChatMessage message;
        private String action;
        private View view;

        protected ClickHandler(View view, String action, int position, com.cloud.im.model.newmsg.ChatMessage message) {
            this.view = view;
            this.action = action;
            this.position = position;
            this.message = message;
        }

        @Override
        public void onClick(View v) {
            if (adapter != null && adapter.getItemClickCallback() != null) {
                adapter.getItemClickCallback().onItemAction(view, action, message, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (adapter != null && adapter.getItemLongClickCallback() != null) {
                adapter.getItemLongClickCallback().onItemLongAction(view, action, message, position);
            }
            // Returning false leaves the long press unconsumed by this listener.
            return false;
        }
    }
}
