package com.cloud.im.ui.widget.message;

import com.cloud.im.data.cache.MessageCacheManager;

/**
 * Runs on the application handler after expire ms. It sets the message to expired (2), refreshes
 * the holder's row at its current position if the holder still shows this message, and persists
 * the change.
 */
class ExpireRunnable implements Runnable {
    final PrivacyImageCallback callback;

    ExpireRunnable(PrivacyImageCallback privacyImageCallback) {
        this.callback = privacyImageCallback;
    }

    @Override
    public void run() {
        PrivacyImageCallback current = callback;
        current.imageMessage.status = 2;
        int position = current.holder.getAdapterPosition();
        if (position >= 0 && current.holder.adapter.getMessage(position) == current.chatMessage) {
            current.holder.adapter.notifyItemChanged(position);
        }
        MessageCacheManager.getInstance().updateMessage(callback.chatMessage);
    }
}
