/*
 * Row holder for message types the adapter does not map. It inflates the unknown-message layout,
 * and on bind it keeps only the base row click and hides the unknown layout, so that layout shows
 * nothing.
 */
package com.cloud.im.ui.widget.livevideo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;

public class UnknownMessageHolder extends BaseMessageHolder {
    public TextView unknownText;
    public ViewGroup unknownLayout;

    public UnknownMessageHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        unknownText = contentLayout.findViewById(IdRes.im_msg_unknown);
        unknownLayout = contentLayout.findViewById(IdRes.im_msg_unknown_layout);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.im_live_msg_item_unknown;
    }

    @Override
    public void bind(com.cloud.im.model.newmsg.ChatMessage message, int position) {
        super.bind(message, position);
        unknownLayout.setVisibility(View.GONE);
    }
}
