package com.cloud.im.ui.widget.conversion;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.im.model.newmsg.ConversationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表的适配器
 */
public class ConversationAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * 行内动作 (ACTION_CLICK_ITEM 等)
     */
    public interface ItemClickCallback {
        void onItemAction(View view, String action, ConversationItem item, int position);
    }

    private final List<ConversationItem> items = new ArrayList<>();
    private ItemClickCallback itemClickCallback;

    public void setItems(List<ConversationItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public ConversationItem getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void setItemClickCallback(ItemClickCallback callback) {
        this.itemClickCallback = callback;
    }

    void onItemAction(View view, String action, ConversationItem item, int position) {
        if (itemClickCallback != null) {
            itemClickCallback.onItemAction(view, action, item, position);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new UnknownConversationHolder(row, this);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bindItem(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
