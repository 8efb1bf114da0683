/*
 * Holds a header row whose content layout contains a progress bar. bind adds nothing beyond the
 * base class, and the row is shown or hidden by calling setProgressVisible.
 */
package com.cloud.im.ui.widget.message;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.user.IMUser;

public class ProgressViewHolder extends BaseMessageViewHolder {

    public ProgressBar progressBar;

    public ProgressViewHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        progressBar = contentLayout.findViewById(IdRes.im_msg_progress);
    }

    @Override
    protected int getInnerLayoutId() {
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        return LayoutRes.im_message_item_header;
    }

    @Override
    public void bind(final ChatMessage message, final int position, IMUser targetUser) {
        super.bind(message, position, targetUser);
    }

    /**
     * Toggles the whole contentLayout, not only the bar. GONE makes the header take no space when
     * loading is not shown.
     */
    public void setProgressVisible(boolean visible) {
        if (visible) {
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }
}
