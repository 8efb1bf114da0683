/*
 * Draws the typing indicator used for the list's footer row and for TYPING messages. It loads an
 * animation on every bind. It shows or hides its content through setVisible, which the adapter
 * drives from its tipsVisible flag.
 */
package com.cloud.im.ui.widget.message;

import android.view.View;

import androidx.annotation.NonNull;

import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.res.IdRes;
import com.torvivik.android.util.SvgaLoader;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.user.IMUser;
import com.opensource.svgaplayer.SVGAImageView;

public class TypingViewHolder extends BaseRecvViewHolder {
  public SVGAImageView typingSvgView;
  public TypingViewHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
    super(itemView, adapter);
    typingSvgView = recvContentLayout.findViewById(IdRes.im_msg_svg);
  }

  @Override
  public void bind(ChatMessage message, int position, IMUser other) {
    super.bind(message, position, other);
    // load svg assets
    SvgaLoader.loadSvgaFromAssets("send_typing.svga", typingSvgView);
    typingSvgView.setLoops(0);
  }

  @Override
  public void bindStatus(ChatMessage message) {

  }

  @Override
  public void onRecycled() {
    super.onRecycled();
    typingSvgView.stopAnimation();
  }

  @Override
  protected int getInnerLayoutId() {
    return LayoutRes.im_message_item_typing;
  }

  public void setVisible(boolean visible) {
    if (visible) {
      // Only the content is hidden or shown; the row itself stays in the adapter.
      contentLayout.setVisibility(View.VISIBLE);
    } else {
      contentLayout.setVisibility(View.GONE);
    }
  }
}
