/*
 * The message page list: an ad slot above a RecyclerView, with a video entry button pinned
 * bottom-end over them. Data is always reloaded in full from ChatSettings.getConversationList(0)
 * through resume, at construction, on every attach and after each change notice from IMManager.
 * The view is registered as a conversation listener only while attached. Row actions and the video
 * tap go through dispatch to one callback, and top/delete write to ChatSettings and then reload.
 */
package com.cloud.im.ui.widget.conversion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.im.ConversationListener;
import com.cloud.im.IMManager;
import com.cloud.im.data.cache.ChatSettings;
import com.cloud.im.model.newmsg.ConversationItem;
import com.cloud.im.res.DrawableRes;

/**
 * 会话列表 (消息页): 置顶的会话在前, 其余按最后一条消息从新到旧; 列表上方可放一条广告,
 * 右下角是激励视频入口. 行内动作 (ACTION_CLICK_ITEM / TOP / DELETE) 和视频入口
 * (ACTION_CLICK_VIDEO) 交给 setItemClickCallback 的回调.
 */
public class IMConversationList extends FrameLayout implements ConversationListener {

    /**
     * Hidden until setAdView supplies a view.
     */
    private final FrameLayout adLayout;
    private final ImageView videoHint;
    private final ConversationAdapter adapter = new ConversationAdapter();
    private ConversationAdapter.ItemClickCallback itemClickCallback;

    public IMConversationList(Context context) {
        this(context, null);
    }

    public IMConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        adLayout = new FrameLayout(context);
        adLayout.setVisibility(View.GONE);
        column.addView(adLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Keeps the list out of nested scrolling with any scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        column.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        videoHint = new ImageView(context);
        videoHint.setImageResource(DrawableRes.im_conversation_ad_video);
        videoHint.setVisibility(View.GONE);
        // The video action carries a null item and position -1.
        videoHint.setOnClickListener(v -> dispatch(v, "ACTION_CLICK_VIDEO", null, -1));
        addView(videoHint, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        // dispatch reads the field on every call, so the callback can be set after construction.
        adapter.setItemClickCallback(this::dispatch);
        resume();
    }

    private void dispatch(View view, String action, ConversationItem item, int position) {
        if (itemClickCallback != null) {
            itemClickCallback.onItemAction(view, action, item, position);
        }
    }

    public void setItemClickCallback(ConversationAdapter.ItemClickCallback callback) {
        this.itemClickCallback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow; resume picks up changes made while
        // detached.
        IMManager.getInstance().addConversationListener(this);
        resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        IMManager.getInstance().removeConversationListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onConversationChanged(ConversationItem conversation) {
        // post moves the reload onto this view's UI thread queue, so the adapter is touched only
        // there, whatever thread the notice comes from.
        post(this::resume);
    }

    /** 重新读取会话列表 */
    public void resume() {
        // setItems also resets the open menu, so every reload closes the swipe menu.
        adapter.setItems(ChatSettings.getInstance().getConversationList(0));
    }

    /** 一个会话变了 (例如从聊天页返回后未读数清零) */
    public void refreshConversation(long convId) {
        // Reloads the whole list; convId does not narrow the refresh.
        resume();
    }

    public void setTop(ConversationItem item) {
        // Writes the flag first so the reload below shows the item in its new place.
        ChatSettings.getInstance().setTop(item.id, true);
        closeSwipeMenu();
        resume();
    }

    public void cancelTop(ConversationItem item) {
        ChatSettings.getInstance().setTop(item.id, false);
        closeSwipeMenu();
        resume();
    }

    public void deleteConversation(ConversationItem item) {
        // Removes the conversation in ChatSettings and then reloads, so the row disappears from
        // the list.
        ChatSettings.getInstance().remove(item.id);
        closeSwipeMenu();
        resume();
    }

    public boolean isSwipeMenuOpen() {
        return adapter.isMenuOpen();
    }

    public void closeSwipeMenu() {
        adapter.closeMenu();
    }

    /** 收起: 关闭打开的侧滑菜单 */
    public void collapse() {
        closeSwipeMenu();
    }

    public ViewGroup getAdLayout() {
        return adLayout;
    }

    public void setAdView(View adView) {
        // Replaces any earlier ad; null clears and hides the slot.
        adLayout.removeAllViews();
        if (adView != null) {
            adLayout.addView(adView);
        }
        adLayout.setVisibility(adView != null ? View.VISIBLE : View.GONE);
    }

    public void setVideoHintHidden(boolean hidden) {
        videoHint.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}
