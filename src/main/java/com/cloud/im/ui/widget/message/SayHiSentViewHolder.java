/*
 * Binds a sent say-hi message. It plays the SVGA animation, choosing files the mirror way of the
 * received row. When the adapter's self-visible flag is set and this message is the newest one in
 * its conversation with the same direction and type in the cache, it fills extentLayout with a
 * 4-column gift grid. Tapping a gift passes it to the adapter's gift callback. Gifts load
 * asynchronously through ConfigUtils.loadGifts. In every other case extentLayout is hidden, so a
 * reused holder never keeps an earlier row's grid.
 */
package com.cloud.im.ui.widget.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.im.config.ConfigUtils;
import com.cloud.im.data.cache.MessageCacheManager;
import com.cloud.im.http.model.IMGiftBean;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.torvivik.android.util.SvgaLoader;
import com.cloud.im.socket.client.IMClient.GiftListCallback;
import com.cloud.im.ui.widget.input.GiftAdapter;
import com.cloud.im.ui.widget.input.GiftItemClickListener;
import com.cloud.im.user.IMUser;
import com.cloud.im.utils.ScreenUtils;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.List;

public class SayHiSentViewHolder extends SentMessageHolder{
    public SVGAImageView svg;
    public RecyclerView recycler;
    /**
     * The gift-list callback reads this field when it fires, so it fills whichever adapter the
     * latest qualifying bind created.
     */
    private GiftAdapter giftAdapter;

    public SayHiSentViewHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        svg = sentContentLayout.findViewById(IdRes.im_msg_svg);
    }

    @Override
    protected int getContentLayoutId() {
        return LayoutRes.im_message_item_say_hi_base_sent;
    }

    @Override
    protected int getInnerLayoutId() {
        return LayoutRes.im_message_item_say_hi_sent;
    }

    @Override
    public void onRecycled() {
        super.onRecycled();
        svg.stopAnimation();
    }

    @Override
    public void bind(ChatMessage chatMessage, int position, IMUser senderProfile) {
        super.bind(chatMessage, position, senderProfile);
        if("ar".equals(ScreenUtils.getLanguage())){
            SvgaLoader.loadSvgaFromAssets(ScreenUtils.isRtl() ? "say_hi_recv_ar.svga" : "say_hi_send_ar.svga", svg);
        }else{
            SvgaLoader.loadSvgaFromAssets(ScreenUtils.isRtl() ? "say_hi_recv.svga" : "say_hi_send.svga", svg);
        }
        // A loop count of 0 plays the animation without end.
        svg.setLoops(0);

        if(adapter.isSelfVisible()){
            ChatMessage latest = MessageCacheManager.getInstance().getLatestMessage(chatMessage.convId, chatMessage.direction, chatMessage.msgType);
            // A null result, or a different msgId, means this row is not the newest, and the
            // extent is hidden.
            if(latest != null && latest.msgId.equals(chatMessage.msgId)){
                //当前的是cell 是最新数据
                View extentView = LayoutInflater.from(itemView.getContext()).inflate(LayoutRes.im_message_item_say_hi_extent, null);
                extentLayout.setVisibility(View.VISIBLE);
                // Clearing first keeps repeated binds from stacking several grids in the extent.
                extentLayout.removeAllViews();
                extentLayout.addView(extentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                recycler = extentView.findViewById(IdRes.recycleView);
                GridLayoutManager manager = new GridLayoutManager(itemView.getContext(), 4);
                recycler.setLayoutManager(manager);
                // A new adapter is built on every qualifying bind. The grid starts empty until
                // loadGifts answers.
                giftAdapter = new GiftAdapter(itemView.getContext(), -1, 0);
                recycler.setAdapter(giftAdapter);
                giftAdapter.setListener(new GiftItemClickListener(){
                    @Override
                    public void onItemClick(int mode, View view, String action, IMGiftBean item, int extentPosition) {
                        // Other actions are ignored. When the adapter has no gift callback, a tap
                        // does nothing.
                        if("ACTION_CLICK_ITEM".equals(action)){
                            if(adapter.getGiftCallback() != null){
                                adapter.getGiftCallback().onGiftSelected(0, item, 1);
                            }
                        }
                    }
                });

                ConfigUtils.loadGifts(new GiftListCallback(){

                    @Override
                    public void onGifts(List<IMGiftBean> gifts) {
                        giftAdapter.setGifts(gifts);
                    }
                });
            }else{
                extentLayout.setVisibility(View.GONE);
            }
        }else{
            extentLayout.setVisibility(View.GONE);
        }
    }
}
