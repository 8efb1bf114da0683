/*
 * Binds an outgoing private photo. The sender always sees it blurred, under a fixed private-photo
 * title bar. bind sizes the views the same way as the received row and records the bound
 * ImageMessage, so a bitmap from an earlier bind is dropped. It then loads the picture and, while
 * the message is SENDING, starts its upload through uploadIfSending. A successful upload writes
 * fileId, persists the message and sends it again through IMManager. A failure or an empty result
 * goes to GiftManager.onSendFailed. showSending and bindStatus switch the progress spinner.
 */
package com.cloud.im.ui.widget.message;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cloud.im.IMManager;
import com.cloud.im.data.cache.MessageCacheManager;
import com.cloud.im.http.IMHttpCallback;
import com.cloud.im.http.IMHttpEntity;
import com.cloud.im.http.IMProgressCallback;
import com.cloud.im.http.model.IMImageBean;
import com.cloud.im.http.service.IMFileService;
import com.cloud.im.live.GiftManager;
import com.cloud.im.model.message.ChatDirection;
import com.cloud.im.model.message.ChatStatus;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.ImageMessage;
import com.cloud.im.res.DrawableRes;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.res.StringRes;
import com.cloud.im.res.util.RtlUtils;
import com.cloud.im.ui.image.ImageLoadCallback;
import com.cloud.im.ui.image.ImageLoader;
import com.cloud.im.ui.image.utils.BitmapUtils;
import com.cloud.im.ui.widget.CornerImageView;
import com.cloud.im.ui.widget.textview.TextStyleHelper;
import com.cloud.im.user.IMUser;
import com.cloud.im.util.ListUtils;
import com.cloud.im.utils.ScreenUtils;

public class PrivacyPicSentViewHolder extends SentMessageHolder{
    public CornerImageView image;
    public ViewGroup privacyLayout;
    public ImageView privacyCoin;
    public TextView privacyStatus;
    /**
     * Compared by identity in the load callback. Only a bitmap for the message bound last is
     * shown.
     */
    private ImageMessage boundImageMessage;

    public PrivacyPicSentViewHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);

        image = sentContentLayout.findViewById(IdRes.im_msg_image);
        // Replaces the inherited progressBar with this layout's own view. showSending and
        // bindStatus then act on this view.
        progressBar = sentContentLayout.findViewById(IdRes.im_msg_progress_override);
        privacyLayout  = sentContentLayout.findViewById(IdRes.im_msg_privacy_layout);
        privacyCoin = sentContentLayout.findViewById(IdRes.im_msg_privacy_coin);
        privacyStatus = sentContentLayout.findViewById(IdRes.im_msg_privacy_status);

        progressBar.setIndeterminateDrawable(itemView.getContext().getResources().getDrawable(DrawableRes.im_msg_loading_progress_image));

        if (RtlUtils.isRtl(itemView.getContext())) {
            image.setCornerRadius(0, 0, 0, 10, 0);
        } else {
            image.setCornerRadius(0, 10, 0, 0, 0);
        }
    }

    /**
     * While sending, only the spinner is visible. The status layout and status view are hidden.
     */
    @Override
    public void showSending() {
        statusLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
    }

    @Override
    public void bind(ChatMessage chatMessage, int position, IMUser senderProfile) {
        super.bind(chatMessage, position, senderProfile);
        if(chatMessage.extensionData instanceof ImageMessage){
            ImageMessage imageMessage = (ImageMessage) chatMessage.extensionData;
            int width = imageMessage.width;
            int height = imageMessage.heigh;
            // Same sizing as the received row: a 180 dp base with a 240 dp cap on the long side. A
            // 1000x500 photo gives 180 high and 240 wide, not 360.
            if(width > 0 && height > 0){
                int rate = (int) ScreenUtils.dpToPx(180);
                int maxSize = (int) ScreenUtils.dpToPx(240);
                ViewGroup.LayoutParams imageParams = image.getLayoutParams();
                ViewGroup.LayoutParams privacyParams = privacyLayout.getLayoutParams();
                if(height >= width){
                    privacyParams.width = rate;
                    imageParams.width = rate;
                    imageParams.height = (int) (rate * 1.0f * height / width);
                    imageParams.height = Math.min(imageParams.height, maxSize);
                }else{
                    imageParams.height = rate;
                    imageParams.width = (int) (rate * 1.0f * width / height);
                    privacyParams.width = imageParams.width = Math.min(imageParams.width, maxSize);
                }
            }else{
                ViewGroup.LayoutParams imageParams = image.getLayoutParams();
                ViewGroup.LayoutParams privacyParams = privacyLayout.getLayoutParams();
                privacyParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                imageParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                privacyParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                imageParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            image.setImageBitmap(null);
            // Set before load, so a callback from an earlier bind of this holder sees a different
            // message and returns.
            boundImageMessage = imageMessage;
            // isSend is true only for outgoing messages on API 29 (Q) with scoped storage.
            // load receives it as a flag.
            boolean isSend = ScreenUtils.isSpecialDevice()
                    && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q
                    && chatMessage.direction == ChatDirection.SEND;
            ImageLoader.getInstance().load(imageMessage.localPath, imageMessage.fileId, isSend, new ImageLoadCallback(){

                // The sent row keeps no resolved path.
                @Override
                public void onPathResolved(String localPath) {

                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    // The holder was rebound to another message while this load ran.
                    if (boundImageMessage != imageMessage) {
                        return;
                    }
                    // Blurred with radius 50 on a copy, whatever the message status.
                    bitmap = BitmapUtils.blur(Bitmap.createBitmap(bitmap), 50, true);
                    image.setImageBitmap(bitmap);
                }

                @Override
                public void onProgress(int progress, boolean isFinish) {

                }

                @Override
                public void onFailed() {

                }
            });

            // bind can run many times while the message is SENDING. uploadIfSending's fileId and
            // isUploading checks keep this to one upload per msgId.
            if (chatMessage.status == ChatStatus.SENDING) {
                // Runs on every bind while the status is SENDING. Only the checks inside
                // uploadIfSending limit the upload to one at a time.
                uploadIfSending(chatMessage, position);
            }
            privacyLayout.setBackgroundResource(DrawableRes.im_msg_privacy_pic_title_bg_sent);
            privacyStatus.setText(itemView.getContext().getString(StringRes.private_photo));
            privacyCoin.setVisibility(View.VISIBLE);
        }

        // The style starts at index 1, so the first character keeps its plain look. For a
        // 5-character text the range is 1 to 5. The received row starts at 0.
        TextStyleHelper.TextStyleBuilder builder = TextStyleHelper.from(privacyStatus);
        builder.setRange(1, privacyStatus.getText().toString().length());
        builder.setEnabled(true);
        builder.setSize(20);
        builder.setWeight(1000);
        builder.apply();
        bindClick(sentContentLayout, "ACTION_CLICK_PRIVACY_PIC", chatMessage, position);
    }

    @Override
    protected int getInnerLayoutId() {
        return LayoutRes.im_message_item_privacy_pic_sent;
    }

    /**
     * The base status is applied first. The spinner is then hidden for every status other than
     * SENDING, and a SENDING row keeps it as showSending set it.
     */
    @Override
    public void bindStatus(ChatMessage chatMessage) {
        super.bindStatus(chatMessage);
        if (chatMessage.status != ChatStatus.SENDING) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The msgId is marked as uploading before the request. Both callbacks clear the mark, and a
     * later bind uploads again only while fileId is empty. fileId is only filled from the upload
     * result, and only then is the message sent again.
     */
    private void uploadIfSending(ChatMessage chatMessage, int position) {
        // Other extension types start no upload.
        if(chatMessage.extensionData instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) chatMessage.extensionData;
            // Both checks must pass: fileId empty per ListUtils.isEmpty, and msgId not already in
            // IMFileService's uploading set.
            if (ListUtils.isEmpty(imageMessage.fileId) && !IMFileService.getInstance().isUploading(chatMessage.msgId)) {
                // The mark goes in before the request starts, so a bind during the request skips
                // the upload.
                IMFileService.getInstance().addUpLoading(chatMessage.msgId);
                IMFileService.getInstance().uploadPicture(imageMessage.localPath, new IMHttpCallback<IMImageBean>() {
                            @Override
                            public void onFailed(int code, String message, String detail) {
                                //把状态改回去
                                IMFileService.getInstance().removeUpLoading(chatMessage.msgId);
                                //自行处理回滚逻辑，这里不做状态处理
                                GiftManager.getInstance().onSendFailed(chatMessage);
                            }

                            @Override
                            public void onSuccess(IMHttpEntity<IMImageBean> result) {
                                IMFileService.getInstance().removeUpLoading(chatMessage.msgId);
                                // A response without a bean takes the same failure path as
                                // onFailed.
                                IMImageBean image = result.bean;
                                if (image != null) {
                                    //在这里回写filed 属性，需要等到文件真正上传后再写入
                                    imageMessage.fileId = image.getPath();
                                    // Persisting first means the cached message holds fileId
                                    // before sendMessage runs. A later bind then sees a non-empty
                                    // fileId and does not upload again.
                                    MessageCacheManager.getInstance().updateMessage(chatMessage);
                                    //资源回写之后定义文件已处理完毕，再次触发发送消息的操作
                                    IMManager.getInstance().sendMessage(chatMessage, IMUser.fromNewMsg(chatMessage), true);
                                } else {
                                    //自行处理回滚逻辑，这里不做状态处理
                                    GiftManager.getInstance().onSendFailed(chatMessage);
                                }
                            }
                        }, new IMProgressCallback() {
                            // Upload progress is not shown.
                            @Override
                            public void onProgress(int percent, boolean isFinish) {
                            }
                        }
                );
            }
        }

    }
}
