/*
 * Renders tip rows in a dedicated layout. The text always comes from the message content, and the
 * icon is chosen by the type of a TipsExtension when one is present.
 */
package com.cloud.im.ui.widget.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.TipsExtension;
import com.cloud.im.res.DrawableRes;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.user.IMUser;

public class TipsViewHolder extends BaseMessageViewHolder {

  public TextView tipsView;
  public ImageView iconView;

  public TipsViewHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
    super(itemView, adapter);
    iconView = contentLayout.findViewById(IdRes.im_msg_icon);
    tipsView = contentLayout.findViewById(IdRes.im_msg_tips);
  }

  @Override
  protected int getContentLayoutId() {
    // The tip layout is given as the content layout, while getInnerLayoutId returns 0.
    return LayoutRes.im_message_item_tips;
  }

  @Override
  public void bind(ChatMessage message, int position, IMUser other) {
    super.bind(message, position, other);
    // Without a TipsExtension the icon is left as it was, which on a reused holder can be an
    // earlier row's icon.
    if (message.extensionData instanceof TipsExtension) {
      final TipsExtension tips = (TipsExtension) message.extensionData;
      // Only the two anchor task types get their own icons; every other type gets the warning
      // icon.
      switch (tips.type) {
        case ANCHOR_TASK_START:
          iconView.setImageResource(DrawableRes.im_msg_tips_org);
          break;
        case ANCHOR_TASK_COMPLETED:
          iconView.setImageResource(DrawableRes.im_msg_tips_ok);
          break;
        default:
          iconView.setImageResource(DrawableRes.im_msg_tips_warning);
          break;
      }
    }
    tipsView.setText(message.content);
  }

  @Override
  protected int getInnerLayoutId() {
    return 0;
  }
}
