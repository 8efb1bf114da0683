/*
 * Paints the result of one image load into a received private-photo row, and stores the photo's
 * resolved file path. Each construction takes a new bind id and records it as its holder's latest
 * in a static map. onBitmapLoaded returns early unless its id is still that latest one, so a
 * reused holder is not painted with an earlier bind's picture. The message status then picks the
 * result: 0 shows a blurred copy, 1 shows the photo and schedules an ExpireRunnable after expire
 * ms, and any other value clears the image.
 */
package com.cloud.im.ui.widget.message;

import android.graphics.Bitmap;
import android.view.View;

import com.cloud.im.IMSApplication;
import com.cloud.im.data.cache.MessageCacheManager;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.ImageMessage;
import com.cloud.im.ui.image.ImageLoadCallback;
import com.cloud.im.ui.image.utils.BitmapUtils;

import java.util.Map;
import java.util.WeakHashMap;

class PrivacyImageCallback implements ImageLoadCallback {
    /**
     * The map is keyed weakly by holder, so a holder that is no longer strongly reachable drops
     * out of the map without being removed by hand.
     */
    private static final Map<PrivacyPicRecvViewHolder, Integer> sBindIds = new WeakHashMap<>();
    private static int sNextBindId;
    private final int bindId;
    final PrivacyPicRecvViewHolder holder;
    final ImageMessage imageMessage;
    final int position;
    final ChatMessage chatMessage;

    PrivacyImageCallback(PrivacyPicRecvViewHolder privacyPicRecvViewHolder, ImageMessage imageMessage, int position, ChatMessage chatMessage) {
        holder = privacyPicRecvViewHolder;
        this.imageMessage = imageMessage;
        this.position = position;
        this.chatMessage = chatMessage;
        // Pre-increment, so the first callback gets id 1. Writing the map here makes any callback
        // built earlier for the same holder stale.
        bindId = ++sNextBindId;
        sBindIds.put(holder, bindId);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        Integer currentBindId = sBindIds.get(holder);
        // The value is null when the holder has no entry. Either case means a newer bind owns the
        // holder.
        if (currentBindId == null || currentBindId != bindId) {
            return;
        }
        holder.progress.setVisibility( View.GONE);
        imageMessage.hasLoaded = true;

        switch (imageMessage.status) {
            case 0:
                //模糊
                bitmap = BitmapUtils.blur(Bitmap.createBitmap(bitmap), 50, true);
                break;
            case 1:
                //解锁
                //定时回收
                IMSApplication.getInstance().getHandler().postDelayed(new ExpireRunnable(this), imageMessage.expire);
                MessageCacheManager.getInstance().updateMessage(chatMessage);
                break;
            default:
                //过期
                bitmap = null;
                break;
        }
        // In the expired branch the bitmap is null, which clears the view.
        holder.image.setImageBitmap(bitmap);
    }

    @Override
    public void onPathResolved(String localPath) {
        // The resolved path is stored. If the holder still shows this message, recall is enabled
        // and its row, at its current position, is redrawn so bind sees the file. The message is
        // persisted either way.
        imageMessage.localPath = localPath;
        int current = holder.getAdapterPosition();
        if (current >= 0 && holder.adapter.getMessage(current) == chatMessage) {
            holder.recallEnabled = true;
            holder. adapter.notifyItemChanged(current);
        }
        MessageCacheManager.getInstance().updateMessage(chatMessage);
    }

    @Override
    public void onProgress(int progress, boolean isFinish) {

    }

    @Override
    public void onFailed() {

    }
}
