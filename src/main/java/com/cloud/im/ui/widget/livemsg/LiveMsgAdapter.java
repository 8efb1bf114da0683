/*
 * Keeps live messages in arrival order in an append-only list and turns each one into a row.
 * getItemViewType sorts messages into type 1 for the six known kinds and type 0 for the rest.
 * onCreateViewHolder then builds a TextMsgViewHolder or an UnknownMsgViewHolder on the same base
 * row layout. The click callbacks are stored here and read by each holder's listener at tap time.
 */
package com.cloud.im.ui.widget.livemsg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.im.model.live.LiveMessage;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.ui.widget.message.BaseMessageViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<LiveMessage> messages = new ArrayList<>();
    /**
     * Filled on each bind with the message id and the position it was bound at; a later bind of
     * the same id overwrites the entry.
     */
    private Map<String,Integer> msgPositions = new HashMap<>();

    private ItemClickCallback itemClickCallback;
    private ItemLongClickCallback itemLongClickCallback;

    public LiveMsgAdapter(Context context) {
    }

    /**
     * Returns null when position is at or past the end of the list.
     */
    public LiveMessage getMessage(int position) {
        if (this.messages != null && position < this.messages.size()) {
            return messages.get(position);
        }
        return null;
    }

    public ItemClickCallback getItemClickCallback() {
        return itemClickCallback;
    }

    public ItemLongClickCallback getItemLongClickCallback() {
        return itemLongClickCallback;
    }

    @Override
    public int getItemCount() {
        return this.messages == null ? 0 : this.messages.size();
    }

    /**
     * A null message (a position past the end) gets type 0, as do message types not listed below.
     */
    @Override
    public int getItemViewType(int position) {
        LiveMessage message = getMessage(position);
        if (message == null) {
            return 0;
        }
        switch (message.msgType) {
            case TEXT:
            case LIVE_GIFT:
            case LIVE_AUDIO_ROOM_ACTION:
            case LIVE_AUDIO_ROOM_SEAT_ACTION:
            case LIVE_AUDIO_ROOM_RENEW:
            case LIVE_AUDIO_ROOM_SWITCH:
                return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LiveMsgViewHolder) {
            LiveMsgViewHolder msgHolder = (LiveMsgViewHolder) holder;
            LiveMessage message = getMessage(position);
            msgHolder.bind(message, position);
            // Recorded after bind, so the map holds the most recent position at which each id was
            // shown.
            msgPositions.put(message.msgId, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row starts from the same base layout, and the holder then fills its content slot
        // with its own layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.im_live_msg_item_base, parent, false);
        switch (viewType) {
            case 1:
                return new TextMsgViewHolder(view, this);
            default:
                return new UnknownMsgViewHolder(view, this);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseMessageViewHolder) {
            ((BaseMessageViewHolder) holder).onRecycled();
        }
        super.onViewRecycled(holder);
    }

    /**
     * Appends and notifies the new last index: with 4 messages stored, the new one lands at 4 and
     * notifyItemInserted(4) is sent. Nothing is removed or reordered, so earlier positions never
     * shift.
     */
    public void addMessage(LiveMessage message) {
        this.messages.add(message);
        notifyItemInserted(this.getItemCount() - 1);
    }

    public void setItemClickCallback(ItemClickCallback callback){
        this.itemClickCallback = callback;
    }

    public void setItemLongClickCallback(ItemLongClickCallback callback){
        this.itemLongClickCallback = callback;
    }
}
