/*
 * Fallback row for view type 0, meaning any message kind the adapter does not list; it inflates
 * the unknown layout into the row's content slot.
 */
package com.cloud.im.ui.widget.livemsg;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cloud.im.model.live.LiveMessage;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;

public class UnknownMsgViewHolder extends LiveMsgViewHolder{

    public TextView unknownText;
    public ViewGroup unknownLayout;

    public UnknownMsgViewHolder(@NonNull View itemView, @NonNull LiveMsgAdapter adapter) {
        super(itemView, adapter);
        unknownText = contentLayout.findViewById(IdRes.im_msg_unknown);
        unknownLayout = contentLayout.findViewById(IdRes.im_msg_unknown_layout);
    }

    @Override
    protected int getLayoutRes() {
        return LayoutRes.im_live_msg_item_unknown;
    }


    @Override
    public void bind(LiveMessage message, int position) {
        super.bind(message, position);
        // Hides the unknown layout on every bind, while super.bind still makes the row clickable.
        unknownLayout.setVisibility(View.GONE);
    }
}
