/*
 * Shows a received picture message, sized from the picture's stored width and height, and loads it
 * through ImageLoader by local path and server file id. boundMessage records which message this
 * recycled holder currently shows, and each callback that touches the views checks it first, so a
 * late result for an older message is ignored. When the loader reports where the file was saved,
 * the path is written to the entity and persisted through MessageCacheManager. If the row still
 * shows that message, it is then redrawn with recall enabled.
 */
package com.cloud.im.ui.widget.message;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.cloud.im.data.cache.MessageCacheManager;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.MsgPictureEntity;
import com.cloud.im.res.DrawableRes;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.ui.image.ImageLoadCallback;
import com.cloud.im.ui.image.ImageLoader;
import com.cloud.im.user.IMUser;
import com.cloud.im.utils.ScreenUtils;

public class ReceivedImageViewHolder extends BaseRecvViewHolder {

    public ImageView imageView;
    public ProgressBar progressBar;
    /**
     * Set first in bind and compared by reference in the load callbacks.
     */
    private ChatMessage boundMessage;

    public ReceivedImageViewHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        imageView = recvContentLayout.findViewById(IdRes.im_msg_image);

        progressBar = recvContentLayout.findViewById(IdRes.im_msg_progress_override);
        progressBar.setIndeterminateDrawable(itemView.getContext().getResources().getDrawable(DrawableRes.im_msg_loading_progress_image2));
        // Recall starts off. For picture messages, bind sets it again from whether the local file
        // exists.
        this.recallEnabled = false;

    }

    @Override
    public void bindStatus(ChatMessage message) {

    }

    @Override
    protected int getInnerLayoutId() {
        return LayoutRes.im_message_item_image_recv;
    }

    @Override
    public void bind(final ChatMessage message, final int position, IMUser targetUser) {
        // Assigned before anything else, so callbacks from a load started for a previous message
        // see a different object and return early.
        boundMessage = message;
        if (message.extensionData instanceof MsgPictureEntity) {
            String localPath = ((MsgPictureEntity) message.extensionData).localPath;
            // Decided before super.bind, so the base binding runs with this message's value rather
            // than the one left by the previous row.
            recallEnabled = ImageLoader.getInstance().isFileExists(localPath);
        }
        super.bind(message, position, targetUser);

        if (message.extensionData instanceof MsgPictureEntity) {
            final MsgPictureEntity entity = (MsgPictureEntity) message.extensionData;

            int width = entity.width;
            int heigh = entity.heigh;

            // Portrait or square pictures get a width of 120dp and a proportional height capped at
            // 200dp. Landscape pictures get a height of 120dp and a capped width. For 300x600 the
            // height would be 120*600/300 = 240dp, clamped to 200dp. For 500x300 the width is
            // 120*500/300 = 200dp, exactly at the cap.
            if (width > 0 && heigh > 0) {
                int size = (int) ScreenUtils.dpToPx(120);
                int maxSize = (int) ScreenUtils.dpToPx(200);
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                if (heigh >= width) {
                    params.width = size;
                    params.height = ((int) (size * heigh * 1.f / width));
                    if (params.height > maxSize) {
                        params.height = maxSize;
                    }
                } else {
                    params.height = size;
                    params.width = ((int) (size * width * 1.f / heigh));
                    if (params.width > maxSize) {
                        params.width = maxSize;
                    }
                }
            } else {
                // With no known dimensions the view falls back to wrap content, so the loaded
                // bitmap decides its size.
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            // Clearing the old bitmap and showing the spinner keeps a recycled row from displaying
            // the previous picture while the new one loads.
            imageView.setImageBitmap(null);
            progressBar.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().load(entity.localPath, entity.fileId, new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    if (boundMessage != message) {
                        return;
                    }
                    imageView.setImageBitmap(bitmap);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailed() {
                    if (boundMessage != message) {
                        return;
                    }
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onPathResolved(String localPath) {
                    // The resolved path is stored and saved even when the holder now shows another
                    // message, so the data is right for the next bind.
                    entity.localPath = localPath;
                    if (boundMessage == message) {
                        recallEnabled = true;
                        // getAdapterPosition is negative once the holder is no longer part of the
                        // adapter, and then no refresh is requested. The rebind finds the file and
                        // keeps recall enabled.
                        int currentPosition = getAdapterPosition();
                        if (currentPosition >= 0) {
                            adapter.notifyItemChanged(currentPosition);
                        }
                    }
                    MessageCacheManager.getInstance().updateMessage(message);
                }

                @Override
                public void onProgress(int progress, boolean done) {

                }
            });
        }
        bindClick(recvContentLayout, "ACTION_CLICK_IMAGE", message, position);
    }
}
