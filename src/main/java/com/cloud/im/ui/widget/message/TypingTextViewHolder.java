/*
 * Shows a received text message that first plays a typing animation and then reveals its text. The
 * delay lives in the message's TypingExtension. While typingTime is positive, the animation shows
 * and a main-thread callback is scheduled. That callback zeroes the time, refreshes the row and
 * saves the message to the cache, so the next bind shows the text.
 */
package com.cloud.im.ui.widget.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.im.IMSApplication;
import com.cloud.im.data.cache.MessageCacheManager;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.TypingExtension;
import com.cloud.im.res.IdRes;
import com.torvivik.android.util.SvgaLoader;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.user.IMUser;
import com.cloud.im.util.LogUtils;
import com.opensource.svgaplayer.SVGAImageView;

public class TypingTextViewHolder extends BaseRecvViewHolder {

  public SVGAImageView typingSvgView;
  public TextView textView;

  public TypingTextViewHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
    super(itemView, adapter);
    typingSvgView = recvContentLayout.findViewById(IdRes.im_msg_svg);
    textView = recvContentLayout.findViewById(IdRes.im_msg_text);
  }

  @Override
  public void bind(final ChatMessage message, final int position, IMUser other) {
    super.bind(message, position, other);
    // A message without a TypingExtension leaves both views as they were.
    if (message.extensionData instanceof TypingExtension) {
      final TypingExtension typing = (TypingExtension) message.extensionData;
      // After typingTime ms, the time is zeroed, the row at this holder's current position is
      // refreshed to the text branch, and the message is written back to the cache.
      if (typing.typingTime > 0) {
        // Each bind made while typingTime is still positive schedules another callback, and each
        // of them zeroes the same extension and saves the message.
        typingSvgView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);
        SvgaLoader.loadSvgaFromAssets("typing.svga", typingSvgView);
        LogUtils.debug("msg typing", " typing time = " + message.ttl);
        IMSApplication.getInstance().getMainHandler().postDelayed(new Runnable() {
          @Override
          public void run() {
            typing.typingTime = 0;
            // The position is read when the callback runs, because rows may have been inserted
            // above since the bind. NO_POSITION skips the refresh when the holder is out of the
            // list, but the cache update still happens.
            int current = getAdapterPosition();
            if (current != RecyclerView.NO_POSITION) {
              adapter.notifyItemChanged(current);
            }
            MessageCacheManager.getInstance().updateMessage(message);
          }
        }, typing.typingTime);
      } else {
        typingSvgView.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        textView.setText(message.content);
      }
    }
  }

  @Override
  protected int getInnerLayoutId() {
    return LayoutRes.im_message_item_text_typing;
  }

  @Override
  public void onRecycled() {
    super.onRecycled();
    // Stops the animation when the row is recycled; a callback already scheduled still runs.
    typingSvgView.stopAnimation();
  }

  @Override
  public void bindStatus(ChatMessage message) {
  }
}
