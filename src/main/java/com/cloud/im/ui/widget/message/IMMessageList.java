/*
 * Shows one conversation's messages in a RecyclerView and keeps them current. setup must run
 * first: it builds the MessageAdapter and starts a first load through LoadMessagesTask, whose
 * ApplyMessagesTask fills the adapter on the main thread. After that, scrolling to the top loads
 * older pages by timestamp. New batches and status changes arrive through the IMManager listeners,
 * which are registered at construction and removed on detach. A Handler runs the typing-tip
 * timeout and the delayed question display, while loadingHistory and noMoreHistory are shared with
 * the load tasks.
 */
package com.cloud.im.ui.widget.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.im.BatchMessageListener;
import com.cloud.im.IMManager;
import com.cloud.im.MessageEventListener;
import com.cloud.im.data.cache.ImUserManager;
import com.cloud.im.model.message.ChatStatus;
import com.cloud.im.model.message.ChatType;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.QuestionExtension;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.ImComponents;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.ui.widget.input.GiftPanelCallback;
import com.cloud.im.ui.widget.input.IMInputView;
import com.cloud.im.user.IMUser;
import com.cloud.im.util.ListUtils;

import java.util.List;

public class IMMessageList extends RelativeLayout implements BatchMessageListener, MessageEventListener {

  private RecyclerView recyclerView;
  long conversationId;
  MessageAdapter adapter;
  IMInputView inputView;
  private boolean isVip;
  /**
   * Set when a history load starts and cleared by ApplyMessagesTask; while it is true, the scroll
   * listener starts no new load.
   */
  boolean loadingHistory;
  boolean noMoreHistory;
  private Handler timeoutHandler;
  /**
   * Zero while no typing tip is showing; otherwise the time of the latest user activity plus 1000
   * ms, after which the tip may be hidden.
   */
  private long lastActiveTime;

  public IMMessageList(Context context) {
    super(context);
    initView(context);
  }

  public RecyclerView getRecyclerView() {
    return recyclerView;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Detaching removes both listeners and marks no conversation as current with -1. The null
    // token then drops every pending message and runnable on timeoutHandler, including delayed
    // question displays and the tip check.
    IMManager.getInstance().unregisterBatchListener(this);
    IMManager.getInstance().unregisterListener(this);
    IMManager.getInstance().setCurrentConversation(-1);
    timeoutHandler.removeCallbacksAndMessages(null);
  }

  /**
   * adapter exists only after setup, so this setter and the other adapter setters must be called
   * after it.
   */
  public void setGiftCallback(GiftPanelCallback giftCallback) {
    adapter.setGiftCallback(giftCallback);
  }

  public void setItemClickCallback(ItemClickListener clickListener) {
    adapter.setItemClickListener(clickListener);
  }

  public void setItemLongClickCallback(LongClickListener clickListener) {
    adapter.setLongClickListener(clickListener);
  }

  public void setVip(boolean isVip) {
    this.isVip = isVip;
    adapter.setSelfVisible(isVip);
  }

  public IMMessageList(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  /**
   * Hands the first unanswered question in messages to the input view and scrolls to it. messages
   * are the last rows of the adapter, so index is the question's row there. Returns true when a
   * question was found, and false otherwise, including for an empty list.
   */
  boolean showQuestionIfNeeded(List<ChatMessage> messages) {
    // check if has valid question
    final int n = messages.size();
    for (int i = 0; i < n; i++) {
      final ChatMessage message = messages.get(i);
      if (message.msgType == ChatType.QUESTION && message.extensionData instanceof QuestionExtension) {
        final QuestionExtension question = (QuestionExtension) message.extensionData;
        if (!question.isAnswered) {
          // This is the message's adapter position. For example, with 8 entries after appending n
          // = 3, i = 1 gives 8 - 3 + 1 = 6.
          final  int index = adapter.getMessageCount() - n + i;
          // A question still in its typing state gets its answers only typingTime + 50 ms later,
          // so 1500 becomes 1550 ms; the method still returns true at once.
          if (message.typing && message.typingTime > 0) {
            timeoutHandler.postDelayed(new Runnable() {
              @Override
              public void run() {
                inputView.setAnswerData(message, question.questionId, question.answerList);
                scrollToPosition(index);
              }
            }, message.typingTime+50);
          } else {
            inputView.setAnswerData(message, question.questionId, question.answerList);
            scrollToPosition(index);
          }
          return true;
        }
      }
    }
    return false;
  }

  public IMMessageList(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  @SuppressLint("HandlerLeak")
  private void initView(Context context) {
    LayoutInflater.from(context).inflate(LayoutRes.im_message_list, this);
    recyclerView = findViewById(IdRes.recycleView);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));

    recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Load older messages once the list rests at the top
        if (!loadingHistory && !noMoreHistory) {
          int firstVisibleItemPosition = 0;
          final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
          if (manager instanceof GridLayoutManager) {
            firstVisibleItemPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
          } else if (manager instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
          }
          if (newState == RecyclerView.SCROLL_STATE_IDLE && firstVisibleItemPosition == 0 && adapter.getMessageCount() > 0) {
            // check item to see if it exist
            final ChatMessage message = adapter.getMessage(1);
            if (message != null) {
              loadingHistory = true;
              loadMessages(message.timestamp, isVip);
            }
          }
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }
    });

    IMManager.getInstance().registerBatchListener(this);
    IMManager.getInstance().registerListener(this);
    // The Handler is bound to the looper of the thread that builds the view. Each what-0 check
    // hides the tip once the clock has passed lastActiveTime, or else checks again in 1000 ms.
    // Activity at t=0 sets 1000; the check at 1000 gives 0 and retries, and the one at 2000 hides
    // the tip.
    timeoutHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        if ((System.currentTimeMillis() - lastActiveTime) > 0) {
          // Resetting to zero lets the next onUserActivity show the tip again and start a new
          // check chain.
          lastActiveTime = 0;
          adapter.setTipsVisible(false);
          // Question posts still queued on this handler are kept.
          timeoutHandler.removeMessages(0);
        } else {
          timeoutHandler.sendEmptyMessageDelayed(0, 1000);
        }
      }
    };
  }

  public void setup(long chatId, IMUser chatUser, IMInputView inputView, boolean isVip) {
    IMManager.getInstance().setCurrentConversation(chatId);
    this.conversationId = chatId;
    this.inputView = inputView;
    this.isVip = isVip;
    // check if we have cached the user info
    IMUser imUser = ImUserManager.getInstance().getUser(chatId);
    if (imUser == null) {
      // use the passed info
      imUser = chatUser;
    }
    adapter = new MessageAdapter(getContext(), imUser);
    adapter.setSelfVisible(isVip);
    recyclerView.setAdapter(adapter);
    // Timestamp 0 asks for the newest page, and its result replaces the adapter's rows.
    loadMessages(0, isVip);
  }

  public void scrollToBottom() {
    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
  }

  public void scrollToPosition(int position) {
    recyclerView.scrollToPosition(position);
  }

  private void loadMessages(long lastTimestamp, boolean isVip) {
    // The header spinner stays on until ApplyMessagesTask hides it on the main thread.
    adapter.setProgressVisible(true);
    ImComponents.BackgroundExecutor.getInstance().execute(new LoadMessagesTask(this, lastTimestamp, isVip));
  }

  @Override
  public void onMessagesReceived(List<ChatMessage> messages) {
    if (adapter != null && ListUtils.isNotEmpty(messages)) {
      // Only the first message's sender and conversation ids are checked, so the whole batch is
      // shown or ignored together.
      if (messages.get(0).fromId == conversationId || messages.get(0).convId == conversationId) {
        adapter.setTipsVisible(false);
        adapter.appendMessages(messages);
        scrollToBottom();
        // appendMessages has just put the batch at the end, which is what the index arithmetic in
        // showQuestionIfNeeded relies on.
        showQuestionIfNeeded(messages);
      }
    }
  }

  @Override
  public void onMessageStatusChanged(String messageId, ChatStatus chatStatus, boolean notify) {
    if (adapter != null) {
      adapter.updateStatus(messageId, chatStatus, notify);
    }
  }

  @Override
  public void onUserActivity() {
    // Only activity while no tip is showing shows it and starts the timeout checks. Later activity
    // just pushes lastActiveTime forward, so one check chain runs at a time.
    if (adapter != null && lastActiveTime == 0) {
      adapter.setTipsVisible(true);
      scrollToBottom();
      timeoutHandler.sendEmptyMessageDelayed(0,1000);
    }
    lastActiveTime = System.currentTimeMillis() + 1000;
  }

  public void setUserInfo(IMUser user) {
   adapter.setChatInfo(user);
  }

  public void refreshItem(int position) {
    if (position >= 0 && position < adapter.getItemCount()) {
      adapter.notifyItemChanged(position);
    }
  }

  public ChatMessage findMessageById(String messageId) {
    // Finds only messages whose rows have been bound, because the adapter records ids at bind
    // time.
    return adapter.findMessage(messageId);
  }
}
