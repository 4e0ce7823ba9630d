/*
 * Handles the broadcast sent when a push notification is clicked. onReceive filters on the appId
 * extra and the action, then handleIntent drops repeat clicks per taskId, reports the click, and
 * opens whatever the pushType extra selects. The possible targets are the app's launcher activity,
 * a URL in a viewer, a named activity, the MessageAlert dialog activity, or a data URI or
 * component built from extras. The static receivedMsgs map is shared by every instance in the
 * process. Failures to start an activity are caught and logged, and two branches fall back to
 * opening the add_html_url_bundle URL.
 */
package com.cmcc.aoe.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cmcc.aoe.activity.MessageAlert;
import com.cmcc.aoe.business.ReportDateFormats;
import com.cmcc.aoe.push.NotificationHandler;
import com.cmcc.aoe.util.AppUtil;
import com.cmcc.aoe.util.Log;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *  广播事件：通知栏点击广播
 * </pre>
 */
public class NotifyCationReceiver extends BroadcastReceiver
{

    private String TAG = "NotifyCationReceiver";
    // taskId -> msgId，用于过滤重复点击
    private static Map<String, String> receivedMsgs = new HashMap<String, String>();

    /**
     * <p>
     * 处理通知栏点击广播
     * </p>
     */
    private void handleIntent(Context context, Intent intent)
    {
        // Reads all routing extras up front; taskId, msgId and appId are used both for the click
        // report and, for the alert type, copied onto the MessageAlert intent.
        int pushType = intent.getIntExtra("pushType", 0);
        String appId = intent.getStringExtra("appId");
        String taskId = intent.getStringExtra("taskId");
        String msgId = intent.getStringExtra("msgId");
        String message = intent.getStringExtra("key_activate");
        // Dedup runs only when both ids are present. HashMap.put returns the previous value for
        // the key, so any earlier click with the same taskId stops here even if its msgId differs,
        // while the new msgId still overwrites the stored one. Entries are never removed, so the
        // filter lasts for the life of the process.
        if (!TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(msgId))
        {
            // 同一任务只处理一次
            if (receivedMsgs.put(taskId, msgId) != null)
            {
                return;
            }
        }
        // The click report with key "01" is sent only when key_activate is empty. It goes out
        // before the target is opened, so it is sent even when opening fails.
        if (TextUtils.isEmpty(message))
        {
            sendReport(context, "01",
                    ReportDateFormats.TIMESTAMP.format(new Date(System.currentTimeMillis())), taskId,
                    appId, msgId);// clickmsg
        }
        Log.showTestInfo(TAG, "type is:" + pushType + ",msgid:" + msgId + ",taskid:" + taskId + " ,activate=" + message);

        // getLaunchIntentForPackage gives null when the package has no launcher activity, and then
        // nothing is opened.
        if (pushType == NotificationHandler.PUSH_TYPE_LAUNCH_APP)
        {
            Intent launchAppIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launchAppIntent != null)
            {
                try
                {
                    context.startActivity(launchAppIntent);// 启动应用
                }
                catch (Exception e)
                {
                    Log.showTestInfo(TAG, "Exception >>> PushType = LAUNCH_APP : " + e);
                    e.printStackTrace();
                }
            }

        }
        else if (pushType == NotificationHandler.PUSH_TYPE_URL)
        {// 打开url

            try
            {
                // Uri.parse throws on a null string, so a missing url extra ends in the catch with
                // only a log line.
                Uri url = Uri.parse(intent.getStringExtra("url"));
                Intent it = new Intent(Intent.ACTION_VIEW, url);
                // NEW_TASK is needed because the receiver's Context is not an activity.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
            }
            catch (Exception e)
            {
                Log.showTestInfo(TAG, "ERROR >>> PushType = URL_PUSHTYPE , parse url Exception : " + e.getMessage());
            }
        }
        else if (pushType == NotificationHandler.PUSH_TYPE_OPEN_ACTIVITY)
        {
            // 启动activity start activity
            try
            {
                // Here the url extra holds a class name and the package extra its package.
                // ComponentName throws on a null package or class, which, like an activity that
                // cannot be started, falls through to the URL fallback below.
                String className = intent.getStringExtra("url");
                String pkgName = intent.getStringExtra("package");
                ComponentName comp = new ComponentName(pkgName, className);
                Intent it = new Intent();
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.setComponent(comp);
                context.startActivity(it);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                try
                {

                    Log.showTestInfo(TAG, "===warn conifg openUI:" + e.getMessage());
                    // 作为打开网址的处理
                    String appendurl = intent.getStringExtra("add_html_url_bundle");
                    if (TextUtils.isEmpty(appendurl))
                    {
                        Log.showTestInfo(TAG, "===warn config appendurl null");
                    }
                    else
                    {
                        Uri url = Uri.parse(appendurl);
                        Intent it = new Intent(Intent.ACTION_VIEW, url);
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(it);
                    }
                }
                catch (Exception e1)
                {
                    e.printStackTrace();
                    Log.showTestInfo(TAG, "ERROR >>> PushType = OPEN_ACTIVITY , parse html_url Exception : "
                            + e.getMessage());
                }
            }
        }
        else if (pushType == NotificationHandler.PUSH_TYPE_ALERT)// 弹出窗口页面
        {
            try
            {
                Intent webViewIntent = new Intent();
                // MULTIPLE_TASK with NEW_TASK starts each alert in a new task instead of bringing
                // an earlier alert's task to the front.
                webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                webViewIntent.setClass(context, MessageAlert.class);
                webViewIntent.putExtra("url", intent.getStringExtra("url"));
                webViewIntent.putExtra("dialogTitle", intent.getStringExtra("dialogTitle"));
                webViewIntent.putExtra("dialogMsg", intent.getStringExtra("dialogMsg"));
                webViewIntent.putExtra("loadTitle", intent.getStringExtra("loadTitle"));
                webViewIntent.putExtra("leftButton", intent.getStringExtra("leftButton"));
                webViewIntent.putExtra("rightButton", intent.getStringExtra("rightButton"));
                webViewIntent.putExtra("taskId", taskId);
                webViewIntent.putExtra("msgId", msgId);
                webViewIntent.putExtra("appId", appId);

                context.startActivity(webViewIntent);
            }
            catch (Exception e)
            {
                Log.showTestInfo(TAG, "Exception >>> PushType = DOWNLOAD : " + e);
                e.printStackTrace();
            }

        }
        else if (pushType == NotificationHandler.PUSH_TYPE_OPEN_INTENT)
        {
            Intent launchIntent = new Intent();
            String intentData = intent.getStringExtra("intentData");
            String osName = intent.getStringExtra("tp_os_name");
            // Returns before building or starting anything when tp_os_name equals the literal
            // checked here.
            if ("EMUI".equals(osName))
            {
                return;
            }

            // A non-empty intentData wins: the intent gets only that URI and no component.
            // Otherwise the component comes from url (class) and pkg_name, and stays null if
            // either is missing.
            if(!TextUtils.isEmpty(intentData)) {
                launchIntent.setData(Uri.parse(intentData));
                
            } else {
                String className = intent.getStringExtra("url");
                String pkgName = intent.getStringExtra("pkg_name");
                String params = intent.getStringExtra("params");
                ComponentName comp = (pkgName == null || className == null) ? null : new ComponentName(pkgName, className);
                if(!TextUtils.isEmpty(params)) {
                    launchIntent.putExtra("params", params);
                }
                launchIntent.setComponent(comp);
            
            }
            try
            {
                // CLEAR_TOP closes the activities above an existing instance of the target in its
                // task instead of stacking another copy over them.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(launchIntent);
                Log.showTestInfo(TAG, "type7 start activity");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.showTestInfo(TAG, "===warn type7 start activity" + e.getMessage());
                
                // Same fallback as the open-activity type; its own failure is caught separately so
                // nothing escapes the receiver.
                String appendUrl = intent.getStringExtra("add_html_url_bundle");
                if(!TextUtils.isEmpty(appendUrl)) {
                    Uri url = null;
                    try
                    {
                        url = Uri.parse(appendUrl);
                        Intent it = new Intent(Intent.ACTION_VIEW, url);
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(it);
                        Log.showTestInfo(TAG, "type7 open url:" + url);
                    }
                    catch (Exception e1)
                    {
                        e1.printStackTrace();
                        Log.showTestInfo(TAG, "===type7 open url error :" + appendUrl);
                    }
                }
                else
                {
                    Log.showTestInfo(TAG, "===warn config appendurl null");
                }
            }

        }
    }

    /**
     * Acts only on intents that carry an appId extra and whose action contains this action string;
     * anything else, including a null intent, is logged and ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent == null || intent.getStringExtra("appId") == null)
        {
            Log.showTestInfo(TAG, " warn return ");
            return;
        }

        String aoeAction = intent.getAction();
        if (!TextUtils.isEmpty(aoeAction) && aoeAction.contains("com.synolor.receiver.appid"))
        {
            Log.showTestInfo(TAG, "act:" + aoeAction);
            handleIntent(context, intent);
        }

        return;
    }

    /**
     * Broadcasts com.cmcc.aoe.business.report with key and ids; a null value leaves that extra
     * out. When AppUtil.useExplicitBroadcast returns true the broadcast is limited to this app's
     * own package.
     */
    private void sendReport(Context context, String key, String value, String taskId, String appId, String msgId)
    {
        Intent intent = new Intent("com.cmcc.aoe.business.report");
        intent.putExtra("key", key);
        intent.putExtra("appId", appId);
        intent.putExtra("taskId", taskId);
        intent.putExtra("msgId", msgId);
        if (value != null)
        {
            intent.putExtra("value", value);
        }
        if(AppUtil.useExplicitBroadcast(context)) {
            intent.setPackage(context.getPackageName());
        }
        context.sendBroadcast(intent);
    }

}
