/*
 * Base row holder that places a subclass's content layout inside the shared row and routes taps
 * and long presses on the row to the adapter's callbacks. A new listener is attached on each bind
 * and carries that bind's message and position.
 */
package com.cloud.im.ui.widget.livemsg;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.im.model.live.LiveMessage;
import com.cloud.im.res.IdRes;

public abstract class LiveMsgViewHolder extends RecyclerView.ViewHolder {
    protected ViewGroup contentLayout;
    protected ViewGroup extentLayout;
    protected LiveMsgAdapter adapter;

    /**
     * getLayoutRes is called here, inside the base constructor, so overrides must return a value
     * without relying on fields the subclass sets in its own constructor.
     */
    public LiveMsgViewHolder(@NonNull View itemView, @NonNull LiveMsgAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        contentLayout = itemView.findViewById(IdRes.im_msg_content_layout);
        extentLayout = itemView.findViewById(IdRes.im_msg_extent_layout);
        // The content is inflated with a null parent, so the layout's own root params are not
        // applied; the WRAP_CONTENT params passed to addView set its size instead.
        View contentView = LayoutInflater.from(itemView.getContext()).inflate(getLayoutRes(), null);
        contentLayout.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Subclasses call super.bind so that the whole row gets the ACTION_CLICK_ITEM listener.
     */
    public void bind(LiveMessage message, int position) {
        // 设置消息点击监听器
        setClickListeners(itemView, "ACTION_CLICK_ITEM", message, position);
    }

    /**
     * A new listener is created on each bind so that it carries this bind's message and position.
     * Both the click and long-click listeners are installed here.
     */
    protected void setClickListeners(View view, String action, LiveMessage message, int position) {
        MessageClickListener listener = new MessageClickListener(view, action, position, message);
        view.setOnClickListener(listener);
        view.setOnLongClickListener(listener);
    }

    protected abstract int getLayoutRes();

    /**
     * Holds the message and position from one bind; since the adapter only appends, that position
     * still matches the row later.
     */
    protected class MessageClickListener implements View.OnClickListener, View.OnLongClickListener {
        private String action;
        private int position;
        private LiveMessage message;
        private View view;

        protected MessageClickListener(View view, String action, int position, LiveMessage message) {
            this.view = view;
            this.action = action;
            this.position = position;
            this.message = message;
        }

        @Override
        public void onClick(View v) {
            // With no callback set the tap is ignored; the view passed on is the one given at
            // bind, not the clicked v.
            if(adapter != null && adapter.getItemClickCallback() != null){
                adapter.getItemClickCallback().onItemClick(this.view, action, message, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if(adapter != null && adapter.getItemLongClickCallback() != null){
                adapter.getItemLongClickCallback().onItemLongClick(this.view, action, message, position);
            }
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }
}
