/*
 * Binds one conversation into its row: avatar, name, last message, unread badge and the top/delete
 * menu. A GestureDetector fed from the row's touch listener turns a left fling into openMenu and a
 * right fling into closeMenu, and a long click also opens the menu. Whether the menu shows is read
 * from the adapter at bind time; the adapter's row notifications make rows rebind when it opens or
 * closes. The buttons send ACTION_CLICK_TOP and ACTION_CLICK_DELETE through the adapter.
 */
package com.cloud.im.ui.widget.conversion;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cloud.im.model.newmsg.ConversationItem;
import com.cloud.im.res.DrawableRes;
import com.torvivik.android.R;

/**
 * 一个会话: 头像、昵称、最后一条消息和未读数; 向左滑动 (或长按) 打开置顶/删除菜单, 向右滑动关闭
 */
public class ConversationHolder extends BaseViewHolder {

    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView contentView;
    private final TextView unreadView;
    private final View menuLayout;
    private final TextView topButton;
    private final View deleteButton;
    private final GestureDetector swipeDetector;

    @SuppressLint("ClickableViewAccessibility")
    public ConversationHolder(@NonNull View itemView, @NonNull ConversationAdapter adapter) {
        super(itemView, adapter);
        avatarView = itemView.findViewById(R.id.im_conversation_avatar);
        nameView = itemView.findViewById(R.id.im_conversation_name);
        contentView = itemView.findViewById(R.id.im_conversation_content);
        unreadView = itemView.findViewById(R.id.im_conversation_unread);
        menuLayout = itemView.findViewById(R.id.im_conversation_menu);
        topButton = itemView.findViewById(R.id.im_conversation_top);
        deleteButton = itemView.findViewById(R.id.im_conversation_delete);
        swipeDetector = new GestureDetector(itemView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings with at least as much vertical as horizontal speed are ignored.
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // A negative x velocity means a leftward fling; closeMenu closes whichever row is
                // open, not only this one.
                if (velocityX < 0) {
                    adapter.openMenu(getAdapterPosition());
                } else {
                    adapter.closeMenu();
                }
                return true;
            }
        });
        // When a fling is handled the listener returns true and the row's own touch handling skips
        // that event, so a swipe is not also a click; other events still reach click and long
        // click.
        itemView.setOnTouchListener((v, event) -> swipeDetector.onTouchEvent(event));
        itemView.setOnLongClickListener(v -> {
            adapter.openMenu(getAdapterPosition());
            return true;
        });
    }

    @Override
    public void bindItem(ConversationItem item, int position) {
        super.bindItem(item, position);
        // Circle-cropped avatar with the default head as placeholder; loading into the view
        // replaces any earlier request on a recycled row.
        Glide.with(avatarView).load(item.avatar)
                .apply(RequestOptions.circleCropTransform().placeholder(DrawableRes.im_default_head))
                .into(avatarView);
        // Falls back to the user id when there is no name.
        nameView.setText(item.name != null ? item.name : String.valueOf(item.userId));
        contentView.setText(item.content);
        unreadView.setVisibility(item.unreadCount > 0 ? View.VISIBLE : View.GONE);
        // Capped text: 150 shows "99+" and 5 shows "5"; the text is set even while the badge is
        // hidden.
        unreadView.setText(item.unreadCount > 99 ? "99+" : String.valueOf(item.unreadCount));
        menuLayout.setVisibility(adapter.isMenuOpen(position) ? View.VISIBLE : View.GONE);
        topButton.setText(item.isTop ? R.string.im_conversation_cancel_top : R.string.im_conversation_top);
        // The item and position are captured at bind time.
        topButton.setOnClickListener(v -> adapter.onItemAction(v, "ACTION_CLICK_TOP", item, position));
        deleteButton.setOnClickListener(v -> adapter.onItemAction(v, "ACTION_CLICK_DELETE", item, position));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.im_conversation_item;
    }
}
