/*
 * Handles Xiaomi push callbacks. Arrived notification payloads are parsed, the push is reported,
 * and each item is shown as a local notification. A clicked notification either starts the splash
 * screen with its payload or passes the payload to the IM push handler, depending on whether any
 * activity is on the stack. A successful register command stores the returned token and then binds
 * it. Pass-through and register-result callbacks only log.
 */
package com.torvivik.android.xiaomi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cloud.im.IMManager;
import com.cloud.im.helper.NotifyParser;
import com.cloud.im.model.notify.NotifyItem;
import com.cloud.im.model.notify.NotifyMessage;
import com.cloud.im.util.ListUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.helper.PushHelper;
import com.torvivik.android.ui.SplashActivity;
import com.torvivik.android.ui.message.ChatMessageProvider;
import com.torvivik.android.ui.notification.NotificationHelper;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.activity.ActivityStack;

import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {

  private static final String TAG = "MiPushMessageReceiver";

  @Override
  public void onNotificationMessageArrived(Context context, MiPushMessage message)
  {
    LogUtils.d(TAG, "onNotificationMessageArrived: " + message.getContent() + "\n" + message.toString());
    String content = message.getContent();
    if (TextUtils.isEmpty(content)) {
      return;
    }

    NotifyMessage notifyMessage = NotifyParser.parse(content);
    // Both the message and its header must be present, since the header's notifyId is used for the
    // report and is copied onto every item.
    if (ListUtils.isNotNull(notifyMessage) && ListUtils.isNotNull(notifyMessage.header)) {
      List<NotifyItem> items = notifyMessage.notifyItems;
      if (ListUtils.isNotEmpty(items)) {
        // Reported once per message, before any item is shown, and only when there is at least one
        // item.
        PushHelper.getInstance().reportPush(notifyMessage.header.notifyId,  false);
        for (NotifyItem item : items) {
          item.notifyId = notifyMessage.header.notifyId;
          NotificationHelper.showNotification(SocialApplication.getContext(), item);
        }
      }
    }
  }

  @Override
  public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    LogUtils.d(TAG, "onNotificationMessageClicked: ");

    if (message == null) {
      return;
    }
    String content = message.getContent();
    if (TextUtils.isEmpty(content)) {
      return;
    }

    // With no tracked activity, the splash screen starts in a new task, which a non-activity
    // context requires, and carries the payload as the "content" extra; otherwise the running app
    // handles the payload directly.
    if (ActivityStack.getInstance().getTopActivity() == null) {
      context.startActivity(new Intent(context, SplashActivity.class).setFlags(
          Intent.FLAG_ACTIVITY_NEW_TASK)
          .putExtra("content", content));
    }
    else {
      IMManager.getInstance().getPushHandler().handle(content);
    }
  }

  @Override
  public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    LogUtils.d(TAG, "onReceivePassThroughMessage: ");
  }

  @Override
  public void onCommandResult(Context context, MiPushCommandMessage message)
  {
    String command = message.getCommand();
    List<String> args = message.getCommandArguments();
    // Only a register command with result code 0 is handled, and its first argument is taken as
    // the token, which is stored before bindToken runs.
    if ("register".equals(command) && message.getResultCode() == 0) {
      LogUtils.d(TAG, "onCommandResult: " + args.get(0));
      ChatMessageProvider.getInstance().setXiaomiToken(args.get (0));
      PushHelper.getInstance().bindToken();
    }
  }

  @Override
  public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    LogUtils.d(TAG, "onReceiveRegisterResult: ");
  }
}
