/*
 * Provides the shared frame for chat rows: the constructor inflates a content layout chosen by the
 * subclass into the row's content area. bind decides whether the row shows a timestamp and a top
 * margin, then registers a whole-row click. Subclasses supply layout ids through the two abstract
 * getters and extend bind, bindStatus and onRecycled. Click and long-click wiring goes through the
 * inner ClickListener, which forwards the action string, message and position to the listeners
 * held by the MessageAdapter.
 */
package com.cloud.im.ui.widget.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.im.config.ConfigUtils;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.helper.TimeFormatter;
import com.cloud.im.user.IMUser;

public abstract class BaseMessageViewHolder extends RecyclerView.ViewHolder {
    protected ViewGroup contentLayout;
    protected ViewGroup extentLayout;
    protected TextView timestampView;
    protected View marginView;
    protected MessageAdapter adapter;

    /**
     * getContentLayoutId is called from this constructor before any subclass field is initialized,
     * so overrides must return a value that does not depend on subclass state; the shown overrides
     * return constants.
     */
    public BaseMessageViewHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        contentLayout = itemView.findViewById(IdRes.im_msg_content_layout);
        extentLayout = itemView.findViewById(IdRes.im_msg_extent_layout);
        View baseView = LayoutInflater.from(itemView.getContext()).inflate(getContentLayoutId(), null);
        // Because the view is inflated with a null parent and then added with explicit params, the
        // inflated root's own size attributes are ignored in favour of full width and wrap-content
        // height.
        contentLayout.addView(baseView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        timestampView = itemView.findViewById(IdRes.im_msg_timestamp);
        marginView = itemView.findViewById(IdRes.ims_msg_margin);
    }

    /**
     * Position decides the header area: row 0 shows neither timestamp nor margin; row 1 shows the
     * timestamp whenever it is positive and shows the margin when ConfigUtils enables it; later
     * rows compare with the previous row's message and always hide the margin.
     */
    public void bind(ChatMessage message, int position, IMUser user) {
        if (position == 0) {
            timestampView.setVisibility(View.GONE);
            marginView.setVisibility(View.GONE);
        } else if (position == 1) {
            if (message != null && message.timestamp > 0) {
                timestampView.setText(TimeFormatter.format(itemView.getContext(), message.timestamp));
                timestampView.setVisibility(View.VISIBLE);
            } else {
                timestampView.setVisibility(View.GONE);
            }
            if (ConfigUtils.isMarginEnabled()) {
                marginView.setVisibility(View.VISIBLE);
            } else {
                marginView.setVisibility(View.GONE);
            }
        } else {
            if (message != null) {
                // The timestamp is hidden when the row has none (the typing footer's blank message)
                // or when it is close to the previous message's
                ChatMessage lastMsg = adapter.getMessage(position - 1);
                // && binds tighter than ||, so the check reads: no timestamp, or a previous
                // message exists and its timestamp is within TimeFormatter's interval.
                if (message.timestamp <= 0 || lastMsg != null && TimeFormatter.isWithinInterval(message.timestamp, lastMsg.timestamp)) {
                    timestampView.setVisibility(View.GONE);
                } else {
                    timestampView.setText(TimeFormatter.format(itemView.getContext(), message.timestamp));
                    timestampView.setVisibility(View.VISIBLE);
                }
            }
            marginView.setVisibility(View.GONE);
        }
        // This listener sits on the whole item view; subclasses set further listeners on inner
        // views.
        bindClick(itemView, "ACTION_CLICK_ITEM_ABS", message, position);
    }

    protected abstract int getInnerLayoutId();
    protected abstract int getContentLayoutId();

    public void bindStatus(ChatMessage message) {
    }

    public void onRecycled() {
    }

    /**
     * Long clicks reuse ClickListener, but the action goes to the adapter's long-click listener
     * instead of its item-click listener.
     */
    protected void bindLongClick(View itemView, final String action, final ChatMessage message, final int position) {
        itemView.setOnLongClickListener(new ClickListener(itemView, action, position, message));
    }

    protected void bindClick(View itemView, final  String action, final ChatMessage message, final int position) {
        itemView.setOnClickListener(new ClickListener(itemView, action, position, message));
    }

    /**
     * Captures the view, action, message and position at bind time; both callbacks report the
     * captured view, not the clicked one, so a listener set on an inner view can report a
     * different view.
     */
    protected class ClickListener implements View.OnClickListener, View.OnLongClickListener {
        private ChatMessage message;
        private int position;
        private String action;
        private View view;

        protected ClickListener(View view, String action, int position, ChatMessage message) {
            this.view = view;
            this.action = action;
            this.position = position;
            this.message = message;
        }
        @Override
        public void onClick(View view) {
            if (adapter != null && adapter.getItemClickListener() != null) {
                adapter.getItemClickListener().onItemAction(this.view, action, message, position);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Returns true, consuming the event, only when a long-click listener was notified;
            // otherwise false lets the system handle the press normally.
            if (adapter != null && adapter.getLongClickListener() != null) {
                adapter.getLongClickListener().onItemAction(this.view, action, message, position);
                return true;
            }
            return false;
        }
    }
}
