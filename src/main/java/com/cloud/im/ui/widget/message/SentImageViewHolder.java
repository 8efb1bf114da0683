/*
 * Shows a picture this side sent and, while the message is still SENDING, uploads the local file
 * before the message goes out. bind sizes the image view from the picture's dimensions, starts an
 * ImageLoader load guarded by boundEntity against recycled rows, and then calls
 * uploadPictureIfNeeded. The upload tracks in-flight work in IMFileService by msgId, saves the
 * returned server path as fileId, persists the message and resends it through IMManager; failures
 * go to GiftManager.onSendFailed. The spinner follows the status: showSending shows it, and
 * bindStatus hides it for any status other than SENDING.
 */
package com.cloud.im.ui.widget.message;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.cloud.im.http.IMHttpCallback;
import com.cloud.im.http.IMHttpEntity;
import com.cloud.im.http.IMProgressCallback;
import com.cloud.im.http.model.IMImageBean;
import com.cloud.im.http.service.IMFileService;
import com.cloud.im.IMManager;
import com.cloud.im.data.cache.MessageCacheManager;
import com.cloud.im.live.GiftManager;
import com.cloud.im.model.message.ChatDirection;
import com.cloud.im.model.message.ChatStatus;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.MsgPictureEntity;
import com.cloud.im.res.DrawableRes;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.ui.image.ImageLoadCallback;
import com.cloud.im.ui.image.ImageLoader;
import com.cloud.im.user.IMUser;
import com.cloud.im.util.ListUtils;
import com.cloud.im.utils.ScreenUtils;

public class SentImageViewHolder extends SentMessageHolder {

    public ImageView imageView;

    /**
     * The entity whose picture the view is waiting for, compared by reference when a bitmap
     * arrives.
     */
    private MsgPictureEntity boundEntity;

    public SentImageViewHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        imageView = sentContentLayout.findViewById(IdRes.im_msg_image);
        // Points the inherited progressBar at this layout's override bar, which showSending and
        // bindStatus then toggle.
        progressBar = sentContentLayout.findViewById(IdRes.im_msg_progress_override);
        progressBar.setIndeterminateDrawable(itemView.getContext().getResources().getDrawable(DrawableRes.im_msg_loading_progress_image));
    }

    @Override
    public void showSending() {
        statusLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
    }

    @Override
    protected int getInnerLayoutId() {
        return LayoutRes.im_message_item_image_sent;
    }

    @Override
    public void bindStatus(ChatMessage message) {
        super.bindStatus(message);
        // Any other status, including a failure, removes the spinner.
        if (message.status != ChatStatus.SENDING) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(final ChatMessage message, final int position, IMUser targetUser) {
        super.bind(message, position, targetUser);

        if (message.extensionData instanceof MsgPictureEntity) {
            final MsgPictureEntity entity = (MsgPictureEntity) message.extensionData;

            int width = entity.width;
            int heigh = entity.heigh;

            // Same sizing as for received pictures. A 400x200 picture is landscape, so its height
            // is 120dp and its width 120*400/200 = 240dp, clamped to 200dp.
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
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            // Cleared so a recycled row shows no stale picture. boundEntity is updated right
            // after, before the load can report back.
            imageView.setImageBitmap(null);
            boundEntity = entity;

            // True only when ScreenUtils.isSpecialDevice() holds, the device runs API 29 (Q), and the
            // message was sent by this side.
            boolean fix = ScreenUtils.isSpecialDevice() &&
                    Build.VERSION.SDK_INT == Build.VERSION_CODES.Q &&
                    message.direction == ChatDirection.SEND;
            // This overload also takes the fix flag. The callback ignores failures, resolved paths
            // and progress.
            ImageLoader.getInstance().load(entity.localPath, entity.fileId, fix, new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    // A different boundEntity means the row was rebound while loading, so this
                    // bitmap is dropped.
                    if (boundEntity != entity) {
                        return;
                    }
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onFailed() {

                }

                @Override
                public void onPathResolved(String localPath) {
                }

                @Override
                public void onProgress(int progress, boolean done) {

                }
            });

            // The upload starts only for messages still marked SENDING, so rebinding a sent or
            // failed message does not upload again.
            if (message.status == ChatStatus.SENDING) {
                uploadPictureIfNeeded(message, position);
            }
        }
        bindClick(sentContentLayout, "ACTION_CLICK_IMAGE", message, position);
    }

    /**
     * Uploads the local picture, then resends the message with the server file id. Any failure is
     * passed to onSendFailed.
     */
    private void uploadPictureIfNeeded(final ChatMessage message, final int position) {
        if (message.extensionData instanceof MsgPictureEntity) {
            final MsgPictureEntity picture = (MsgPictureEntity) message.extensionData;
            // msgId is marked as uploading before the request starts, and fileId is set once it is
            // done, so repeated binds of the same message do not start duplicates.
            if (ListUtils.isEmpty(picture.fileId) && !IMFileService.getInstance().isUploading(message.msgId)) {
                IMFileService.getInstance().addUpLoading(message.msgId);
                // The upload reads from the picture's local path, and the progress callback below
                // ignores updates.
                IMFileService.getInstance().uploadPicture(picture.localPath, new IMHttpCallback<IMImageBean>() {
                    @Override
                    public void onFailed(int errNo, String errMsg, String detail) {
                        // The mark is cleared on failure as well as success, so a later bind can
                        // try again while fileId is still empty.
                        IMFileService.getInstance().removeUpLoading(message.msgId);
                        GiftManager.getInstance().onSendFailed(message);
                    }

                    @Override
                    public void onSuccess(IMHttpEntity<IMImageBean> result) {
                        IMFileService.getInstance().removeUpLoading(message.msgId);
                        // A response without a bean is treated as a failure, and fileId stays
                        // empty.
                        if (result.bean != null) {
                            picture.fileId = result.bean.getPath();
                            // fileId is persisted before the resend, so the cached copy already
                            // carries the server path.
                            MessageCacheManager.getInstance().updateMessage(message);
                            // The target user is derived from the message through
                            // IMUser.fromNewMsg, because this callback has no targetUser at hand.
                            IMManager.getInstance().sendMessage(message, IMUser.fromNewMsg(message), true);

                        } else {
                            GiftManager.getInstance().onSendFailed(message);
                        }
                    }
                }, new IMProgressCallback() {
                    @Override
                    public void onProgress(int i, boolean b) {

                    }
                });
            }
        }
    }
}
