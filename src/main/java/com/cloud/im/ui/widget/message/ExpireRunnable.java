package com.cloud.im.ui.widget.message;

import com.cloud.im.data.cache.MessageCacheManager;

/**
 * Runs on the application handler after expire ms. It sets the message to expired (2), refreshes
 * the row at the position captured at bind time, and persists the change.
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
        current.holder.adapter.notifyItemChanged(current.position);
        MessageCacheManager.getInstance().updateMessage(callback.chatMessage);
    }
}
