/*
 * Shows a single high-priority notification that opens the given intent, or NewMainActivity when
 * the intent is null, when the user taps it. The intent gets task flags and is wrapped in a
 * PendingIntent. A Notification is then built along one of two paths. On API 26 and later it is
 * bound to a channel whose id is the package name, and that channel is created just before
 * posting. Older versions use no channel. Both paths post with notification id 0, so a new
 * notification replaces whichever one from this method is still shown.
 */
package com.cmic.supersim.sms;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

import com.cmic.supersim.activity.NewMainActivity;
import com.cmic.supersim.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class NotificationManagerUtils {
    /**
     * 通知
     */
    @SuppressLint("WrongConstant")
    public static void showToNotificationManager(Context mContext,Intent mIntent,String title,String content) {
        // A null intent falls back to opening NewMainActivity, so callers may pass null when they
        // have no specific screen to open.
        if (mIntent == null){
            mIntent = new Intent(mContext, NewMainActivity.class);
        }
        NotificationManager mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // NEW_TASK lets the activity start from a non-activity context, and CLEAR_TOP reuses an
        // instance already in the stack instead of stacking a copy. The PendingIntent below always
        // uses request code 0 with FLAG_UPDATE_CURRENT, so each call overwrites the extras of the
        // previous pending intent. FLAG_IMMUTABLE is added from API 23, the first level that
        // defines it.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // 单击通知后跳回之前的Activity

        PendingIntent pending = PendingIntent.getActivity(
                mContext,
                0,
                mIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                        : PendingIntent.FLAG_UPDATE_CURRENT);

        // Android vibration pattern: wait 0 ms, vibrate 500 ms, pause 1000 ms, then vibrate 1500
        // ms.
        long[] vibrates = new long[]{0, 500, 1000, 1500};
        // From API 26 a notification without an existing channel is not shown, so this branch sets
        // a channel id and creates the matching channel. On these versions the channel importance,
        // not setPriority, decides how intrusive the notification is.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder builder =  new Notification.Builder(mContext)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))
                    .setVibrate(vibrates)
                    .setContentIntent(pending)
                    // 多种效果
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setChannelId(mContext.getPackageName())
                    .setSound(android.provider.MediaStore.Audio.Media.INTERNAL_CONTENT_URI);

            // The channel id must equal the setChannelId value above. Creating a channel with an
            // id that already exists does not reset the importance or settings the user chose for
            // it.
            NotificationChannel channel = new NotificationChannel(mContext.getPackageName(), "超级号", NotificationManager.IMPORTANCE_DEFAULT);
            // The channel is created before notify is called, because the notification names a
            // channel that must already exist.
            mNotificationManager.createNotificationChannel(channel);
            Notification myNotice  = builder.build();
            mNotificationManager.notify(0,myNotice);
        }else {
            // Below API 26 there are no channels, so setPriority and setDefaults alone decide
            // whether the notification makes sound and vibrates.
            Notification myNotice = new Notification.Builder(mContext)

                    // 设置标题
                    .setContentTitle(title)
                    // 设置内容
                    .setContentText(content)
                    // 设置消息时间
                    .setWhen(System.currentTimeMillis())
                    // 设置图标,小图标
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(NBSBitmapFactoryInstrumentation.decodeResource(
                            mContext.getResources(), R.mipmap.ic_launcher))
                    // 设置震动
                    .setVibrate(vibrates)
                    // 填充消息
                    .setContentIntent(pending)
                    // 消息显示的时间
                    .setWhen(System.currentTimeMillis())
                    // 单击删除消息
                    .setAutoCancel(true)
                    // 多种效果
                    .setPriority(Notification.PRIORITY_HIGH).setDefaults(Notification.DEFAULT_ALL)
                    .setSound(android.provider.MediaStore.Audio.Media.INTERNAL_CONTENT_URI).build();

            mNotificationManager.notify(0,myNotice);
        }
    }
}
