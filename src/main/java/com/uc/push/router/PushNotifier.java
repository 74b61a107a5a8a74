/*
 * Listener that turns each PushMessage into a system notification on the "push" channel. It takes
 * its Context from NotifyRegistry and builds an activity PendingIntent that carries the raw
 * payload. It then posts the notification under an id derived from msgId and reports the show
 * through PushEventBuilder.
 */
package com.uc.push.router;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.uc.push.export.PushListener;
import com.uc.push.message.PushMessage;
import com.uc.push.stats.PushEventBuilder;

/**
 * Shows a push as a notification with its title and text, and reports the show. A click opens the
 * app with action "uc_action_open_push" and the message under "key_push_msg".
 */
public final class PushNotifier implements PushListener {
  static final String CHANNEL_ID = "push";

  @Override
  public void onPushMessage(PushMessage pushMessage) {
    // NotifyRegistry.instance.mContext must be set before the first push; otherwise the
    // getSystemService call fails with a NullPointerException.
    Context context = NotifyRegistry.instance.mContext;
    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // From Android 8 a notification needs an existing channel. Creating a channel that already
      // exists again does not reset it, so this can run on every push.
      manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
    }
    Intent open = new Intent("uc_action_open_push").setPackage(context.getPackageName())
        .putExtra("key_push_msg", pushMessage.rawPayload)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // The id is the hash of msgId's string form. A repeat of the same msgId, for example 42 twice,
    // replaces the earlier notification and its PendingIntent instead of adding a second one.
    int id = String.valueOf(pushMessage.msgId).hashCode();
    // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same request
    // code. Recent Android versions require a mutability flag such as FLAG_IMMUTABLE.
    PendingIntent contentIntent = PendingIntent.getActivity(context, id, open,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
    builder.setSmallIcon(android.R.drawable.stat_notify_chat)
        .setContentTitle(pushMessage.title)
        .setContentText(pushMessage.content)
        .setContentIntent(contentIntent)
        .setAutoCancel(true);
    // The show is reported only after notify returns; an exception anywhere above skips the
    // report.
    manager.notify(id, builder.build());
    PushEventBuilder.getInstance().reportShow(pushMessage);
  }
}
