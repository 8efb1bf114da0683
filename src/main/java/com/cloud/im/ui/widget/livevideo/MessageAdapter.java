/*
 * Keeps the list of chat messages for the live-video list and maps each one to a row holder.
 * getItemViewType turns a message into a code: 1 for text, 25 for a sent gift request, 26 for a
 * gift request in any other direction, 0 otherwise. onCreateViewHolder turns the same code into a
 * holder built over the shared base row layout, so the two switches must stay in step. Messages
 * are only appended, and the adapter also holds the click callbacks that each holder's
 * ClickHandler reads when a view is tapped.
 */
package com.cloud.im.ui.widget.livevideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.im.model.message.ChatDirection;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.ui.widget.message.RecyclableMessageHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息列表Adapter
 *
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ChatMessage> messages;
    private Map<String, Integer> msgIdToPosition;
    private ItemClickCallback itemClickCallback;
    private ItemLongClickCallback itemLongClickCallback;

    public MessageAdapter(Context context) {
        messages = new ArrayList<>();
        msgIdToPosition = new HashMap<>();
    }

    public ChatMessage getMessage(int position) {
        // Positions at or past the end give null, which getItemViewType maps to code 0.
        return messages != null && position < messages.size() ? messages.get(position) : null;
    }

    public ItemClickCallback getItemClickCallback() {
        return itemClickCallback;
    }

    public ItemLongClickCallback getItemLongClickCallback() {
        return itemLongClickCallback;
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage message = getMessage(position);
        if (message == null) {
            return 0;
        }
        switch (message.msgType) {
            case TEXT:
                return 1;
            case GIFT_REQUEST:
                // Any direction other than SEND, including null, gives 26 and the received gift
                // layout.
                if(message.direction == ChatDirection.SEND){
                    return 25;
                } else {
                    return 26;
                }
            default:
                return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseMessageHolder) {
            BaseMessageHolder baseHolder = (BaseMessageHolder)holder;
            ChatMessage message = getMessage(position);
            baseHolder.bind(message, position);
            msgIdToPosition.put(message.msgId, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every holder starts from the same base row; the holder's constructor then inflates its
        // own content layout into that row's content container.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.im_live_msg_item_base, parent, false);
        BaseMessageHolder holder;
        switch (viewType) {
            case 1:
                holder = new TextMessageHolder(view, this);
                break;
            case 25:
                holder = new GiftRequestSentHolder(view, this);
                break;
            case 26:
                holder = new GiftRequestRecvHolder(view, this);
                break;
            // Code 0 and any code not listed here get the unknown-message holder.
            default:
                holder = new UnknownMessageHolder(view, this);
                break;
        }

        return holder;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Holders that implement RecyclableMessageHolder get onRecycled before the default
        // recycling step.
        if (holder instanceof RecyclableMessageHolder) {
            ((RecyclableMessageHolder)holder).onRecycled();
        }

        super.onViewRecycled(holder);
    }

    public void addMessage(ChatMessage message) {
        messages.add(message);
        // The new message sits at size minus one; adding to a list of 3 reports an insert at
        // position 3.
        notifyItemInserted(getItemCount() - 1);
    }

    public void setItemClickCallback(ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    public void setItemLongClickCallback(ItemLongClickCallback itemLongClickCallback) {
        this.itemLongClickCallback = itemLongClickCallback;
    }
}
