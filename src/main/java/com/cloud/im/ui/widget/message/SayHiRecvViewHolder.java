/*
 * Plays a looping SVGA say-hi animation for a received message. The asset has an Arabic variant
 * when the language is "ar". Under RTL it uses the send-named file instead of the recv one. The
 * animation is stopped when the holder is recycled.
 */
package com.cloud.im.ui.widget.message;

import android.view.View;

import androidx.annotation.NonNull;

import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.torvivik.android.util.SvgaLoader;
import com.cloud.im.user.IMUser;
import com.cloud.im.utils.ScreenUtils;
import com.opensource.svgaplayer.SVGAImageView;

public class SayHiRecvViewHolder extends BaseRecvViewHolder{
    public SVGAImageView svg;

    public SayHiRecvViewHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        svg = recvContentLayout.findViewById(IdRes.im_msg_svg);
    }

    @Override
    public void bind(ChatMessage chatMessage, int position, IMUser senderProfile) {
        super.bind(chatMessage, position, senderProfile);
        // Only the exact language code "ar" picks the Arabic assets.
        if("ar".equals(ScreenUtils.getLanguage())){
            SvgaLoader.loadSvgaFromAssets(ScreenUtils.isRtl() ? "say_hi_send_ar.svga" : "say_hi_recv_ar.svga", svg);
        }else{
            SvgaLoader.loadSvgaFromAssets(ScreenUtils.isRtl() ? "say_hi_send.svga" : "say_hi_recv.svga", svg);
        }
        //无限循环
        svg.setLoops(0);
    }

    @Override
    protected int getInnerLayoutId() {
        return LayoutRes.im_message_item_say_hi_recv;
    }

    @Override
    public void bindStatus(ChatMessage chatMessage) {

    }

    /**
     * Uses a say-hi base layout of its own in place of the default content layout.
     */
    @Override
    protected int getContentLayoutId() {
        return LayoutRes.im_message_item_say_hi_base_recv;
    }

    /**
     * The base recycle runs first, then the animation stops, so it no longer plays on a recycled
     * row.
     */
    @Override
    public void onRecycled() {
        super.onRecycled();
        svg.stopAnimation();
    }
}
