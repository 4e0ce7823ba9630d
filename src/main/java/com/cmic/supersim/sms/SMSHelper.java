package com.cmic.supersim.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.blankj.rxbus.RxBus;
import com.cmic.supersim.activity.InterceptAllDataActivity;
import com.cmic.supersim.bean.InterceptEvent;
import com.cmic.supersim.db.SMSDbController;
import com.cmic.supersim.db.WhiteListDbController;
import com.cmic.supersim.greendaobean.SMSDaoBean;
import com.cmic.supersim.retrofitnet.SmsInterceptHttp;
import com.cmic.supersim.util.SPUtils;
import com.cmic.supersim.util.SafeDefendHelper;
import com.cmic.supersim.util.ToolsUtil;
import com.cmic.supersim.util.UMUtil;

public class SMSHelper {

    private Uri SMS_MESSAGE_URI = Uri.parse("content://sms");

    private SMSObserver mSmsDBChangeObserver;

    private static SMSHelper sInstance;

    /**
     * Lazily creates the shared instance under a class lock, so only one observer field exists for
     * the process.
     */
    public static SMSHelper getInstance() {
        if (sInstance == null) {
            synchronized (SMSHelper.class) {
                if (sInstance == null) sInstance = new SMSHelper();
            }
        }
        return sInstance;
    }

    /**
     * 获取 网络拦截关键词
     * @param context
     */

    public void loadNetKeyword(Context context) {
        SMSKeywordRequest.request(context.getApplicationContext());
    }

    /**
     * 注册观察者
     *
     * @return true 注册成功，false 注册失败
     */
    public boolean registerSmsObserver(Activity activity) {
        try {
            if (mSmsDBChangeObserver == null) {
                // new Handler() binds to the calling thread's Looper, so this must be called on a
                // thread that has one, such as the activity's main thread. onChange and the inbox
                // query then run on that thread.
                mSmsDBChangeObserver = new SMSObserver(activity.getContentResolver(),
                        new Handler());
                mSmsDBChangeObserver.setOnSmsDatabaseChangedListener(new SMSObserver.OnSmsDatabaseChangedListener() {
                    @Override
                    public void onSmsDatabaseChanged(SMSDaoBean data) {
                        // Filtering reads several database tables and may start a network call, so
                        // it runs on a new thread for each message and keeps that work off the
                        // handler's thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Local rules run first, and only a message that no rule
                                    // blocked or passed goes on to the cloud check.
                                    // The pass rules and the cloud check use the same normalized
                                    // number as the local rules.
                                    String phone = ToolsUtil.normalizePhoneNumber(data.getPhone());
                                    boolean canBlock = SMSFilterUtil.isFilter(activity.getApplicationContext(), data.getPhone(), data.getContent());
                                    if (canBlock) {//需要拦截
                                        //埋点
                                        UMUtil.onEventWithLabel(activity.getApplicationContext(), "s_txaqfh_fanhu","s_sms");
                                        //保存数据库
                                        //UI提示
                                        Intent mIntent = new Intent(activity.getApplicationContext(), InterceptAllDataActivity.class).putExtra("showType",1);
                                        NotificationManagerUtils.showToNotificationManager(activity,mIntent,"超级号-骚扰短信","您收到一条骚扰短信，查看时请注意");
                                        SMSDbController.getInstance(activity).insert(data);
                                        RxBus.getDefault().post(new InterceptEvent(1,0));
                                        RxBus.getDefault().post(new InterceptEvent(1,1));

                                    }else if (!TextUtils.equals(SPUtils.getString(activity, "SMS_RULES", "SMS_SMART_RULES"), "SMS_NO_RULES")
                                            && TextUtils.isEmpty(SafeDefendHelper.getInstance().findContactName(activity, phone))
                                            && WhiteListDbController.getInstance(activity).searchByWhere(phone) == null) {//不需要拦截----云端检测
                                        // The callback decides only after the server replies. Any
                                        // of the five listed tags marks the sender as harmful, and
                                        // any other tag falls back to a keyword-only check of the
                                        // content.
                                        SmsInterceptHttp.getInstance().checkPhone(activity, phone, new SmsInterceptHttp.HttpCallBack() {
                                            @Override
                                            public void checkPhoneData(String phone, String description, String netTag, String fromGeo, String taskId) {
                                                //云端标记返回
                                                if ("骚扰电话".equals(netTag) || "诈骗电话".equals(netTag) || "房产中介".equals(netTag) || "广告推销".equals(netTag) || "保险理财".equals(netTag)) {
                                                    //UI消息提示
                                                    Intent mIntent = new Intent(activity.getApplicationContext(), InterceptAllDataActivity.class).putExtra("showType",1);
                                                    NotificationManagerUtils.showToNotificationManager(activity,mIntent,"超级号-骚扰短信","被标记为"+netTag+"的号码给您发了一条短信，查看时请注意");
                                                    //保存数据库
                                                    SMSDbController.getInstance(activity).insert(data);
                                                    RxBus.getDefault().post(new InterceptEvent(1,0));
                                                    RxBus.getDefault().post(new InterceptEvent(1,1));

                                                }else {
                                                    boolean isSensitive = SMSFilterUtil.isSensitiveWords(activity.getApplicationContext(), data.getContent());
                                                    if (isSensitive) {
                                                        //保存数据库
                                                        //UI提示
                                                        SMSDbController.getInstance(activity).insert(data);
                                                        RxBus.getDefault().post(new InterceptEvent(1,0));
                                                        RxBus.getDefault().post(new InterceptEvent(1,1));
                                                        Intent mIntent = new Intent(activity.getApplicationContext(), InterceptAllDataActivity.class).putExtra("showType",1);
                                                        NotificationManagerUtils.showToNotificationManager(activity,mIntent,"超级号-骚扰短信","您收到一条骚扰短信，查看时请注意");
                                                    }
                                                }
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    // Any failure in filtering, storage or posting is printed and
                                    // the message is dropped; nothing is retried.
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                });
            }
            // Registration happens on every call, but the observer and its listener are built only
            // on the first call after creation or after unregistering.
            activity.getApplication().getContentResolver().registerContentObserver(SMS_MESSAGE_URI, true,
                    mSmsDBChangeObserver);
            return true;
        } catch (Throwable error) {
            // Any failure, including one while building the observer, is reported as false instead
            // of being thrown to the caller.
            return false;
        }
    }

    public void unregisterSmsObserver(Context context) {
        try {
            if (mSmsDBChangeObserver != null) {
                context.getApplicationContext().getContentResolver().unregisterContentObserver(mSmsDBChangeObserver);
                // Clearing the field makes the next registerSmsObserver build a new observer whose
                // message count starts again at -1.
                mSmsDBChangeObserver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
