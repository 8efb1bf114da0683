/*
 * Backs the message RecyclerView with a list whose slot 0 is a blank entry under a progress
 * header, followed by the messages, plus a typing footer one past the list's end. Adapter
 * positions therefore equal list indices for messages. With 3 messages the list holds 4 entries
 * and getItemCount is 5; position 0 is the header and position 4 is the footer. A message's type
 * and direction choose its view holder. Ids are mapped to positions as rows are bound, and
 * inserting history shifts every mapped position.
 */
package com.cloud.im.ui.widget.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.im.IMSApplication;
import com.cloud.im.model.message.ChatDirection;
import com.cloud.im.model.message.ChatStatus;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.ui.widget.input.GiftPanelCallback;
import com.cloud.im.user.IMUser;
import com.cloud.im.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Slot 0 is the blank entry that setMessages adds; getMessage reads this list by adapter
   * position.
   */
  private List<ChatMessage> messages;
  private IMUser chatInfo;
  private ItemClickListener itemClickListener;
  /**
   * Maps message ids to adapter positions. It is filled only in onBindViewHolder, so ids of rows
   * that were never bound are absent.
   */
  private Map<String, Integer> messageIndex;
  private LongClickListener longClickListener;
  private GiftPanelCallback giftCallback;
  private boolean selfVisible;
  private boolean progressVisible; // visibility of the progress header
  private boolean tipsVisible; // visibility of the typing footer

  public MessageAdapter(Context context, IMUser chatInfo) {
    this.chatInfo = chatInfo;
    messages = new ArrayList<>();
    messageIndex = new HashMap<>();
  }

  public ChatMessage getMessage(int index) {
    // Returns null past the end, which callers use to tell that a row does not exist.
    if (messages != null && index < messages.size()) {
      return messages.get(index);
    }
    return null;
  }

  public void addHistoryMessages(List<ChatMessage> newMessages) {
    if (newMessages != null && newMessages.size() > 0) {
      // Inserting at 1 keeps the blank header entry first. Every recorded position then moves down
      // by the page size, so a row at 3 becomes 23 after 20 older messages.
      messages.addAll(1, newMessages);
      for (Map.Entry<String, Integer> entry : messageIndex.entrySet()) {
        entry.setValue(entry.getValue() + newMessages.size());
      }
      notifyItemRangeInserted(1, newMessages.size());
    }
  }

  public void setMessages(List<ChatMessage> newMessages) {
    messages.clear();
    // The blank entry sits under the progress header so that messages line up with their adapter
    // positions.
    messages.add(new ChatMessage());
    if (newMessages != null && newMessages.size() > 0) {
      messages.addAll(newMessages);
    }
    notifyDataSetChanged();
  }

  public LongClickListener getLongClickListener() {
    return longClickListener;
  }

  /**
   * Includes the blank entry, so once setMessages has run it is one more than the number of
   * messages.
   */
  public int getMessageCount() {
    return messages == null ? 0 : messages.size();
  }

  public boolean isSelfVisible() {
    return selfVisible;
  }

  @Override
  public int getItemCount() {
    // Adds one for the typing footer; it is 1 when there is no list.
    return messages != null ? messages.size() + 1 : 1;
  }

  @Override
  public int getItemViewType(int position) {
    int viewType = 0;
    // Position 0 is always the progress header and the last position is always the typing footer.
    if (position == 0){
      return 1000;
    } else if (position == getItemCount()-1) {
      return 102; // whether to show typing status
    }
    ChatMessage message = getMessage(position);
    if (message != null) {
      // Sent and received messages of one type get consecutive ids, sent first. Types with no case
      // stay 0 and end up as UnknownMessageViewHolder.
      switch (message.msgType) {

        case TEXT:
          viewType = message.direction == ChatDirection.SEND ? 1 : 2;
          break;
        case IMAGE:
          viewType = message.direction == ChatDirection.SEND ? 3 : 4;
          break;
        case VOICE:
          viewType = message.direction == ChatDirection.SEND ? 5 : 6;
          break;
        case VIDEO:
          viewType = message.direction == ChatDirection.SEND ? 7 : 8;
          break;
        case LOCATION:
          viewType = message.direction == ChatDirection.SEND ? 9 : 10;
          break;
        case MEDIA_CALL_DECLINE:
        case MEDIA_CALL_CANCEL:
        case MEDIA_CALL_END:
          viewType = message.direction == ChatDirection.SEND ? 11 : 12;
          break;
        case SAY_HI:
          viewType = message.direction == ChatDirection.SEND ? 13 : 14;
          break;
        case TIPS:
          viewType = 100;
          break;
        case RECALL:
          viewType = 101;
          break;
        // A TYPING message shares 102 with the footer, so it is also drawn by TypingViewHolder.
        case TYPING:
          viewType = 102;
          break;
        case QUESTION:
          viewType = 15;
          break;
        case GUIDANCE:
          viewType = 16;
          break;
        case LIKE:
          viewType = 17;
          break;
        case TYPING_TEXT:
          viewType = 18;
          break;
        case GIFT:
        case GIFT_GLOBAL:
          viewType = (message.direction == ChatDirection.SEND) ? 19 : 20;
          break;
        case VIEW_PROFILE:
          viewType = 21;
          break;
        case VIEW_PRIVACY_PIC:
          viewType = 22;
          break;
        case PRIVACY_PIC:
          viewType = (message.direction == ChatDirection.SEND) ? 23 : 24;
          break;
        case GIFT_REQUEST:
          viewType = (message.direction == ChatDirection.SEND) ? 25 : 26;
          break;
        case ANCHOR_CHECK:
          viewType = 27;
          break;
        default:
          break;
      }
    }
    return viewType;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // Header and footer holders are bound with placeholder data and their visibility flags instead
    // of a list row. The footer gets a fresh message that carries only the chat user's avatar.
    if (holder instanceof ProgressViewHolder) {
      ((ProgressViewHolder) holder).bind(null, position, chatInfo);
      ((ProgressViewHolder) holder).setProgressVisible(progressVisible);
    } else if (holder instanceof TypingViewHolder) {
      final ChatMessage message = new ChatMessage();
      if (chatInfo != null) {
        message.avater = chatInfo.getAvatar();
      }
      ((TypingViewHolder) holder).bind(message, position, chatInfo);
      ((TypingViewHolder) holder).setVisible(tipsVisible);
    } else if (holder instanceof BaseMessageViewHolder) {
      final ChatMessage message = getMessage(position);
      ((BaseMessageViewHolder) holder).bind(message, position, chatInfo);
      ((BaseMessageViewHolder) holder).bindStatus(message);
      // Records this row's position for updateStatus and findMessage.
      messageIndex.put(message.msgId, position);
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Every holder is built over the same base item view.
    final View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.im_message_item_base, parent, false);
    switch (viewType) {
      case 1:
        return new TextSentViewHolder(view, this);
      case 2:
        return new TextRecvViewHolder(view, this);
      case 3:
        return new SentImageViewHolder(view, this);
      case 4:
        return new ReceivedImageViewHolder(view, this);
      case 5:
        return new SentVoiceMessageHolder(view, this);
      case 6:
        return new VoiceRecvViewHolder(view, this);
      case 7:
      // Video and location types, 7 to 10, fall back to UnknownMessageViewHolder.
      case 8:
        return new UnknownMessageViewHolder(view, this);
      case 9:
      case 10:
        return new UnknownMessageViewHolder(view, this);
      case 11:
        return new SentMediaCallViewHolder(view, this);
      case 12:
        return new ReceivedMediaCallViewHolder(view, this);
      case 13:
        return new SayHiSentViewHolder(view, this);
      case 14:
        return new SayHiRecvViewHolder(view, this);
      case 15:
        return new QuestionViewHolder(view, this);
      case 16:
        return new GuideViewHolder(view, this);
      case 17:
        return new LikeViewHolder(view, this);
      case 18:
        return new TypingTextViewHolder(view, this);
      case 19:
        return new SentGiftMessageHolder(view, this);
      case 20:
        return new ReceivedGiftMessageHolder(view, this);
      case 21:
        return new ViewProfileViewHolder(view, this);
      case 22:
        return new PrivacyPicViewHolder(view, this);
      case 23:
        return new PrivacyPicSentViewHolder(view, this);
      case 24:
        return new PrivacyPicRecvViewHolder(view, this);
      case 25:
        return new SentGiftRequestMessageHolder(view, this);
      case 26:
        return new ReceivedGiftRequestMessageHolder(view, this);
      case 27:
        return new AnchorCheckViewHolder(view, this);

      case 100:
        return new TipsViewHolder(view, this);
      case 101:
        return new RecalledViewHolder(view, this);
      case 102:
        return new TypingViewHolder(view, this);
      case 1000:
        return new ProgressViewHolder(view, this);
      default:
        break;
    }
    return new UnknownMessageViewHolder(view, this);
  }

  @Override
  public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    // Lets message holders release per-row work, such as the typing holders stopping their
    // animations.
    if (holder instanceof BaseMessageViewHolder) {
      ((BaseMessageViewHolder) holder).onRecycled();
    }
    super.onViewRecycled(holder);
  }

  public void appendMessages(List<ChatMessage> messages) {
    this.messages.addAll(messages);
    // The start position is the old size. For example, 5 entries plus 2 new ones gives 7, so
    // positions 5 and 6 are inserted and the footer moves to 7.
    notifyItemRangeInserted(getMessageCount()-messages.size(), messages.size());
  }

  public void setProgressVisible(boolean visible) {
    this.progressVisible = visible;
    notifyItemChanged(0);
  }

  public void updateStatus(String messageId, ChatStatus chatStatus, boolean notify) {
    Integer index = messageIndex.get(messageId);
    // A row that has not been bound yet has no recorded position. In that case the update is
    // retried on the main handler every 20 ms until a bind records it.
    if (index != null) {
      final ChatMessage message = getMessage(index);
      message.status = chatStatus;
      if (notify) {
        notifyItemChanged(index);
      }
    } else {
      // delay 20ms
      IMSApplication.getInstance().getMainHandler().postDelayed(new Runnable() {
        @Override
        public void run() {
          updateStatus(messageId, chatStatus, notify);
        }
      }, 20);
    }
  }

  public GiftPanelCallback getGiftCallback() {
    return giftCallback;
  }

  public void setTipsVisible(boolean visible) {
    this.tipsVisible = visible;
    // Refreshes only the footer, which is always the last position.
    notifyItemChanged(getItemCount() - 1);
  }

  public ItemClickListener getItemClickListener() {
    return itemClickListener;
  }

  public void setChatInfo(IMUser user) {
   // A user that ListUtils.isValid rejects leaves the current info in place; an accepted one
   // rebinds every row.
   if (ListUtils.isValid(user)) {
     this.chatInfo = user;
     notifyDataSetChanged();
   }
  }

  public void setSelfVisible(boolean selfVisible) {
    this.selfVisible = selfVisible;
  }

  public ChatMessage findMessage(String messageId) {
    Integer index = messageIndex.get(messageId);
    if (index != null) {
      return getMessage(index);
    }
    return null;
  }

  public void setItemClickListener(ItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  public void setLongClickListener(LongClickListener longClickListener) {
    this.longClickListener = longClickListener;
  }

  public void setGiftCallback(GiftPanelCallback giftCallback) {
    this.giftCallback = giftCallback;
  }
}
