/*
 * Shows live-room messages in a list that follows the newest entry unless the user has scrolled
 * away, in which case a tips view is shown instead. IMManager delivers each message to
 * onNewMessage, which filters it, appends it through LiveMsgAdapter and, 20 ms later, either jumps
 * to the bottom or calls scrollToBottomIfNeeded. A scroll listener records the direction of the
 * last scroll in scrollingUp, which that delayed check reads, and it re-runs the check when a
 * downward scroll comes to rest. Tapping the tips view hides it and jumps to the last item, and
 * item click callbacks are passed straight to the adapter.
 */
package com.cloud.im.ui.widget.livemsg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.im.IMLiveMessageListener;
import com.cloud.im.IMManager;
import com.cloud.im.model.live.IMLiveRoomAction;
import com.cloud.im.model.live.LiveMessage;
import com.cloud.im.model.live.RoomActionExt;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;

/**
 * Live-room message list. It registers itself with IMManager for new messages when built and
 * again when attached to the window, and unregisters when detached from the window.
 */
public class IMLiveMsgList extends RelativeLayout implements IMLiveMessageListener {
    private RecyclerView recyclerView;
    private LiveMsgAdapter adapter;
    private Handler handler;

    private ViewGroup tipsLayout;
    /**
     * True when the latest onScrolled delta was negative, meaning the list last moved toward older
     * messages; it keeps that value until the next scroll event.
     */
    private boolean scrollingUp;

    public IMLiveMsgList(Context context) {
        super(context);
        initView(context);
    }

    public IMLiveMsgList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IMLiveMsgList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors call this to inflate the list layout into the view, wire the adapter,
     * scroll tracking and tips click, and register with IMManager.
     */
    @SuppressLint("HandlerLeak")
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(LayoutRes.im_live_message_list, this);
        recyclerView = findViewById(IdRes.recycleView);
        tipsLayout = findViewById(IdRes.tips_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new LiveMsgAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // 添加滚动监听器
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Vertical delta of the most recent onScrolled call; a positive value means the list
            // moved toward newer items.
            private int lastDy;

            @Override
            // 监听滚动状态
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The bottom check runs only once scrolling stops and only if the last step was
                // downward, so a user reading older messages by scrolling up is left where they
                // are.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if(lastDy > 0){
                        scrollToBottomIfNeeded();
                    }
                }
            }
            @Override
            // 监听滚动事件
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                lastDy = dy;
                scrollingUp = dy < 0;
            }
        });
        // 添加新消息监听
        IMManager.getInstance().addListener(this);
        // Initialize the Handler
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            }
        };

        // A tap on the tips hides them and jumps to the newest message.
        tipsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsLayout.setVisibility(GONE);
                scrollToBottom();
            }
        });
    }

    @Override
    public void onNewMessage(final LiveMessage message) {
        // Messages flagged as not for the list are dropped before the adapter is touched.
        if(!message.needAddToList){
            return;
        }
        // Room actions other than JOIN are dropped; messages with any other extData type pass this
        // filter.
        if(message.extData instanceof RoomActionExt){
            // 只显示进房间消息，其他房间动作不显示
            if(((RoomActionExt) message.extData).roomActionType != IMLiveRoomAction.JOIN){
                return;
            }
        }
        adapter.addMessage(message);
        // The sender is compared by uin so the user's own messages can be treated differently
        // below.
        final boolean fromOthers = message.fromUin != IMManager.getInstance().getCurrentUin();

        // Posted 20 ms later so the check runs after the insert notification rather than within
        // this call, letting the positions read in scrollToBottomIfNeeded include the new row.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only another user's message arriving while the user last scrolled up goes
                // through the tips check; own messages, and others' messages otherwise, always
                // jump to the bottom.
                if (fromOthers && scrollingUp) {
                    scrollToBottomIfNeeded();
                } else {
                    scrollToBottom();
                }
            }
        }, 20);

    }

    public void scrollToBottom() {
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Decides between showing tips and following the list. With 10 items and the last visible row
     * at position 7, 7 < 9, so tips show and the list stays put; at position 9, or at -1 when
     * nothing is visible, tips hide and the list scrolls to item 9.
     */
    public void scrollToBottomIfNeeded(){
        int lastVisiblePosition = getLastVisiblePosition();
        int lastItemIndex = adapter.getItemCount() - 1;

        // 检查最后一个可见项是否不是最后一条消息
        boolean shouldShowTips = lastVisiblePosition >= 0 && lastVisiblePosition < lastItemIndex;

        if (shouldShowTips) {
            tipsLayout.setVisibility(VISIBLE);
        } else {
            tipsLayout.setVisibility(GONE);
            scrollToBottom();
        }
    }

    /**
     * Returns -1 when the layout manager is not a LinearLayoutManager; findLastVisibleItemPosition
     * also gives -1 when no row is laid out.
     */
    public int getLastVisiblePosition() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return -1;
    }

    public RecyclerView getRecyclerView(){
        return recyclerView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-register after a detach; remove first so the listener is held only once.
        IMManager.getInstance().removeListener(this);
        IMManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the addListener calls in initView and onAttachedToWindow, so no messages are delivered to this view
        // after it is detached.
        IMManager.getInstance().removeListener(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The adapter's holders read the callback when a row is tapped, so setting it after rows are
     * bound still takes effect.
     */
    public void setItemClickCallback(ItemClickCallback callback){
        adapter.setItemClickCallback(callback);
    }

    public void setItemLongClickCallback(ItemLongClickCallback callback){
        adapter.setItemLongClickCallback(callback);
    }
}
