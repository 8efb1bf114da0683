/*
 * Shows a conversation row of an unrecognized kind with its own layout, running the base holder's
 * binding and then hiding lineView.
 */
package com.cloud.im.ui.widget.conversion;

import android.view.View;

import androidx.annotation.NonNull;

import com.cloud.im.model.newmsg.ConversationItem;
import com.cloud.im.res.LayoutRes;

public class UnknownConversationHolder extends BaseViewHolder {
    public UnknownConversationHolder(@NonNull View itemView, @NonNull ConversationAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void bindItem(ConversationItem item, int position) {
        super.bindItem(item, position);

        // Set after super.bindItem, so this GONE is the final state whatever the base binding did.
        lineView.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes.im_conversation_item_unknown;
    }
}
