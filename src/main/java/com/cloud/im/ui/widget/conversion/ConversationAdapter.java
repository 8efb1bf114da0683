/*
 * Holds a copy of the conversation items and tracks at most one row with an open swipe menu.
 * Holders call openMenu, closeMenu and isMenuOpen, and each change notifies the affected rows so
 * they rebind. Row actions from holders pass through onItemAction to the single callback. The view
 * type chooses ConversationHolder or UnknownConversationHolder.
 */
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

    /**
     * A copy: later changes to the list passed to setItems are not seen until the next setItems.
     */
    private final List<ConversationItem> items = new ArrayList<>();
    private ItemClickCallback itemClickCallback;
    /** 打开了侧滑菜单的行 (-1 为没有) */
    private int menuPosition = -1;

    public void setItems(List<ConversationItem> list) {
        items.clear();
        // The open menu is reset because old positions may now refer to other items.
        menuPosition = -1;
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public ConversationItem getItem(int position) {
        // Returns null for an out-of-range position instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void setItemClickCallback(ItemClickCallback callback) {
        this.itemClickCallback = callback;
    }

    boolean isMenuOpen(int position) {
        // The >= 0 check makes a position of -1 (no position) never count as open.
        return menuPosition >= 0 && menuPosition == position;
    }

    boolean isMenuOpen() {
        return menuPosition >= 0;
    }

    void openMenu(int position) {
        // Negative positions, such as -1 from an unbound holder, are ignored and the current menu
        // stays open.
        if (position < 0) {
            return;
        }
        int old = menuPosition;
        menuPosition = position;
        // The old row is redrawn to hide its menu, which keeps only one menu open.
        if (old >= 0) {
            notifyItemChanged(old);
        }
        notifyItemChanged(position);
    }

    void closeMenu() {
        int old = menuPosition;
        menuPosition = -1;
        if (old >= 0) {
            notifyItemChanged(old);
        }
    }

    void onItemAction(View view, String action, ConversationItem item, int position) {
        if (itemClickCallback != null) {
            itemClickCallback.onItemAction(view, action, item, position);
        }
    }

    /** 1: 有消息类型的会话; 0: 未知 */
    @Override
    public int getItemViewType(int position) {
        // Rows whose msgType is null get UnknownConversationHolder.
        return items.get(position).msgType != null ? 1 : 0;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A fresh vertical LinearLayout per row; BaseViewHolder inflates into it and adds the
        // divider.
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return viewType == 1 ? new ConversationHolder(row, this) : new UnknownConversationHolder(row, this);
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
