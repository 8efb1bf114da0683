/*
 * Binds a received private photo whose status is locked (0), unlocked (1) or expired (2). bind
 * first sets recallEnabled from whether the local file exists, then runs the base bind. It sizes
 * the image and title bar, expires an unlocked photo whose time has run out, and starts a load
 * through a new PrivacyImageCallback. It then styles the title bar for the status. The callback
 * later blurs, shows or clears the bitmap, and turns recall on once the file path resolves. Later
 * binds re-read the status set by ExpireRunnable.
 */
package com.cloud.im.ui.widget.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cloud.im.data.cache.MessageCacheManager;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.ImageMessage;
import com.cloud.im.res.DrawableRes;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.res.StringRes;
import com.cloud.im.res.util.RtlUtils;
import com.cloud.im.ui.image.ImageLoader;
import com.cloud.im.ui.widget.CornerImageView;
import com.cloud.im.ui.widget.textview.TextStyleHelper;
import com.cloud.im.user.IMUser;
import com.cloud.im.utils.ScreenUtils;

public class PrivacyPicRecvViewHolder extends BaseRecvViewHolder{
    public CornerImageView image;
    public ProgressBar progress;
    public ViewGroup privacyLayout;
    public ImageView privacyCoin;
    public TextView privacyStatus;
    public ImageView privacyExpire;

    public PrivacyPicRecvViewHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);

        image = recvContentLayout.findViewById(IdRes.im_msg_image);
        progress = recvContentLayout.findViewById(IdRes.im_msg_progress_override);
        privacyLayout = recvContentLayout.findViewById(IdRes.im_msg_privacy_layout);
        privacyCoin = recvContentLayout.findViewById(IdRes.im_msg_privacy_coin);
        privacyStatus = recvContentLayout.findViewById(IdRes.im_msg_privacy_status);
        privacyExpire = recvContentLayout.findViewById(IdRes.im_msg_privacy_expire);

        progress.setIndeterminateDrawable(itemView.getContext().getResources().getDrawable(DrawableRes.im_msg_loading_progress_image2));


        // Recall starts off. Each bind recomputes it, and onPathResolved in the callback can
        // switch it on.
        recallEnabled = false;
        if (RtlUtils.isRtl(itemView.getContext())) {
            image.setCornerRadius(0, 0, 0, 10, 0);
        } else {
            image.setCornerRadius(0, 10, 0, 0, 0);
        }
    }

    @Override
    public void bind(ChatMessage chatMessage, int position, IMUser senderProfile) {
        //在super 前面设置
        if(chatMessage.extensionData instanceof ImageMessage){
            //收到的私照已经有文件了
            ImageMessage imageMessage = (ImageMessage) chatMessage.extensionData;
            // A missing or unresolved local file gives false here until the callback reports a
            // path.
            recallEnabled = ImageLoader.getInstance().isFileExists(imageMessage.localPath);
        }

        super.bind(chatMessage, position, senderProfile);

        if(chatMessage.extensionData instanceof ImageMessage){
            ImageMessage imageMessage = (ImageMessage) chatMessage.extensionData;
            int width = imageMessage.width;
            int height = imageMessage.heigh;
            // Worked in dp, with base 180 and cap 240. A 600x1000 photo gets width 180 and height
            // 180*1000/600 = 300, capped to 240. A 1000x500 photo gets height 180 and width 360,
            // capped to 240, and the title bar copies that width.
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

            // With expire 60000 and a bind 61000 ms after unlock, 61000 > 60000 turns the status
            // to 2. This happens before the load, so the callback clears the bitmap and the
            // expired bar shows.
            if(imageMessage.status == 1 && imageMessage.unlockedTimestamp > 0 && System.currentTimeMillis() - imageMessage.unlockedTimestamp > imageMessage.expire){
                //当前状态是已解锁，且已过期
                imageMessage.status = 2;
                //更新状态
                MessageCacheManager.getInstance().updateMessage(chatMessage);
            }
            // The holder is reused, so the previous picture is cleared before the asynchronous
            // load paints the new one.
            image.setImageBitmap(null);
            // Creating the callback registers this bind as the holder's latest. Any result from an
            // earlier bind is then ignored.
            ImageLoader.getInstance().load(imageMessage.localPath, imageMessage.fileId, new PrivacyImageCallback(this, imageMessage, position, chatMessage));

            switch(imageMessage.status){
                case 0:
                    privacyLayout.setBackgroundResource(DrawableRes.im_msg_privacy_pic_title_bg_recv_locked);
                    // The locked text is built from a format string filled with the diamond count.
                    privacyStatus.setText(String.format(itemView.getContext().getString(StringRes.private_photo_locked), imageMessage.diamond));
                    privacyCoin.setVisibility(View.VISIBLE);
                    privacyCoin.setBackgroundResource(DrawableRes.im_private_coins_icon);
                    privacyExpire.setVisibility(View.GONE);
                    break;
                case 1:
                    privacyLayout.setBackgroundResource(DrawableRes.im_msg_privacy_pic_title_bg_recv_unlocked);
                    privacyStatus.setText(itemView.getContext().getString(StringRes.private_photo_unlocked));
                    privacyCoin.setBackgroundResource(DrawableRes.im_private_suc);
                    privacyCoin.setVisibility(View.VISIBLE);
                    privacyExpire.setVisibility(View.GONE);
                    break;
                case 2:
                    privacyLayout.setBackgroundResource(DrawableRes.im_msg_privacy_pic_title_bg_recv_expired);
                    privacyStatus.setText(itemView.getContext().getString(StringRes.private_photo_expired));
                    privacyCoin.setVisibility(View.GONE);
                    privacyExpire.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // The style covers the whole status text, from 0 to its length. It also runs when the
        // extension is not an ImageMessage, on whatever text the view already holds.
        TextStyleHelper.TextStyleBuilder builder = TextStyleHelper.from(privacyStatus);
        builder.setRange(0, privacyStatus.getText().toString().length());
        builder.setEnabled(true);
        builder.setSize(20);
        builder.setWeight(1000);
        builder.apply();

        bindClick(recvContentLayout, "ACTION_CLICK_PRIVACY_PIC", chatMessage, position);
    }

    @Override
    protected int getInnerLayoutId() {
        return LayoutRes.im_message_item_privacy_pic_recv;
    }

    /**
     * Does nothing, so status updates leave this row unchanged.
     */
    @Override
    public void bindStatus(ChatMessage chatMessage) {

    }
}
