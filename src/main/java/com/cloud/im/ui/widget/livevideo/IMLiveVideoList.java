/*
 * Hosts a RecyclerView backed by a MessageAdapter and feeds it live messages for one conversation.
 * Construction registers a single-message listener and a batch listener with the IMManager
 * singleton. Detaching from the window removes both and reattaching adds them again, with
 * listenersRemoved tracking the state. The single listener appends any message whose sender or
 * conversation id equals the id set through setConvId, and the batch listener appends only gift
 * requests that pass the same test; each append scrolls to the last row. Click callbacks set here
 * are stored on the adapter, where the holders read them at tap time.
 */
package com.cloud.im.ui.widget.livevideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.im.BatchMessageListener;
import com.cloud.im.IMManager;
import com.cloud.im.MessageListener;
import com.cloud.im.model.message.ChatStatus;
import com.cloud.im.model.message.ChatType;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;

import java.util.List;

/**
 * 聊天消息列表
 */
public class IMLiveVideoList extends RelativeLayout {
    private RecyclerView recyclerView;
    private MessageAdapter adapter;
    private long conversationId;
    private MessageListener messageListener;
    private BatchMessageListener batchListener;
    /**
     * True only between a detach and the next attach; it keeps onAttachedToWindow from registering
     * the listeners again when initView has already done so.
     */
    private boolean listenersRemoved;

    public IMLiveVideoList(Context context) {
        super(context);
        initView(context);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listenersRemoved) {
            IMManager.getInstance().addMessageListener(messageListener);
            IMManager.getInstance().addBatchMessageListener(batchListener);
            listenersRemoved = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes the two registrations made in initView or onAttachedToWindow.
        IMManager.getInstance().removeMessageListener(messageListener);
        IMManager.getInstance().removeBatchMessageListener(batchListener);
        listenersRemoved = true;
    }

    /**
     * Read by both listeners on every incoming message, so a new id changes which later messages
     * are added but leaves rows already in the list.
     */
    public void setConvId(long convId) {
        this.conversationId = convId;
    }

    public void setItemClickCallback(ItemClickCallback itemClickCallback) {
        adapter.setItemClickCallback(itemClickCallback);
    }

    public void setItemLongClickCallback(ItemLongClickCallback itemLongClickCallback) {
        adapter.setItemLongClickCallback(itemLongClickCallback);
    }

    @SuppressLint("HandlerLeak")
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(LayoutRes.im_message_list, this);
        recyclerView = findViewById(IdRes.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MessageAdapter(getContext());
        recyclerView.setAdapter(adapter);
        messageListener = new MessageListener() {
            @Override
            public void onMessage(ChatMessage message) {
                // Either id may match: with a conversation id of 42, a message whose fromId is 42
                // is added even if its convId differs.
                if (message.fromId == conversationId
                    || message.convId == conversationId) {
                    adapter.addMessage(message);
                    scrollToBottom();
                }
            }
        };
        batchListener = new BatchMessageListener() {
            @Override
            public void onMessagesReceived(List<ChatMessage> messages) {
                // Each match gets its own insert and scroll, so a batch holding three matching
                // gift requests causes three notifyItemInserted calls.
                for (ChatMessage message : messages) {
                    if ((message.fromId == conversationId
                        || message.convId == conversationId)
                        && message.msgType == ChatType.GIFT_REQUEST) {
                        adapter.addMessage(message);
                        scrollToBottom();
                    }
                }
            }

            @Override
            public void onMessageStatusChanged(String msgId, ChatStatus status, boolean success) {
            }
        };
        IMManager.getInstance().addMessageListener(messageListener);
        IMManager.getInstance().addBatchMessageListener(batchListener);
    }

    public IMLiveVideoList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IMLiveVideoList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void scrollToBottom() {
        // Targets the last adapter index; with no messages that index is -1.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    public void refreshItem(int position) {
        // Makes the adapter bind that row again, which builds new click handlers and reruns the
        // holder's bind, including any gift animation.
        adapter.notifyItemChanged(position);
    }
}
