/*
 * Decides how an incoming call number is handled under three rule sets (center, high, low) and
 * reports the outcome as a floating window or a notification. Each entry point consults the local
 * blacklist, and the remote PhoneIdentifyHttp lookup answers through a callback that copies its
 * data into this singleton's fields and picks a window layout. The callback then either ends the
 * call, stores a record through WasInterceptPhoneController and posts an InterceptEvent on RxBus,
 * or only shows an information window. All callers share one instance, so each call overwrites
 * these fields and the window references.
 */
package com.cmic.supersim.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.rxbus.RxBus;
import com.cmic.supersim.R;
import com.cmic.supersim.activity.InterceptAllDataActivity;
import com.cmic.supersim.bean.InterceptEvent;
import com.cmic.supersim.db.DbController;
import com.cmic.supersim.db.WasInterceptPhoneController;
import com.cmic.supersim.db.WhiteListDbController;
import com.cmic.supersim.greendaobean.WasInterceptPhoneGreenDaoBean;
import com.cmic.supersim.retrofitnet.InterceptPhoneHttp;
import com.cmic.supersim.retrofitnet.PhoneIdentifyHttp;
import com.cmic.supersim.sms.NotificationManagerUtils;
import com.cmic.supersim.window.FloatingWindow;
import com.cmic.supersim.window.IFloatingWindow;
import com.cmic.supersim.window.WindowUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 来电拦截封装类
 */
public class InterceptPhoneRulesTools {

    final String TAG = "info";
    /**
     * Record built by the high-risk callback; it is replaced on every high-risk lookup and only
     * inserted when that path decides to intercept.
     */
    private WasInterceptPhoneGreenDaoBean mHighBean;
    /**
     * Lookup results are copied here by every callback before use, so a later callback overwrites
     * the values of an earlier one on the shared instance.
     */
    private String mDataNumber;
    private String mDataTime;
    private String mDataLocationChannel;
    private String mDataChannel;
    private String mDataLabel = "";
    private String mDataLabelNumber;
    /**
     * Layout selector for showCallWindow: "person" picks the blue layout, and any other value,
     * such as "yellow", picks the red one. Each callback recomputes it from the current label
     * before showing a window.
     */
    private String mWindowLayoutType = "person";
    /**
     * Set by the high-risk callback when the number resolves to a contact name; together with the
     * whitelist and checkHttp it exempts a call from direct interception.
     */
    boolean inMyContact;
    /**
     * True only when the label is one of the two exempted labels in the high-risk callback; a null
     * label leaves it false.
     */
    boolean checkHttp;
    /**
     * Window of the current incoming-call display; a new showCallWindow first dismisses the one
     * still showing, and dismissWindowUI and the timed close act on whatever this field holds at
     * that moment.
     */
    private IFloatingWindow mWindow1;
    private FloatingWindow mHarassWindow;
    private FloatingWindow mBlackWindow;

    /**
     * Gate for ending calls: both permission checks must return PERMISSION_GRANTED, and if either
     * is denied the callers skip EndPhoneUtils.stopCall or fall back to only showing a window.
     */
    private boolean checkPermission(Context context) {
        //检测电话权限是否开启
        int mPhoneStatePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
        int mPhoneAppPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS);
        return mPhoneStatePermission == PackageManager.PERMISSION_GRANTED && mPhoneAppPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private InterceptPhoneRulesTools() {
    }

    private static InterceptPhoneRulesTools sInstance = null;

    /**
     * Lazily creates the single instance; the second null test inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static InterceptPhoneRulesTools getInstance() {
        if (sInstance == null) {
            synchronized (InterceptPhoneRulesTools.class) {
                if (sInstance == null) {
                    sInstance = new InterceptPhoneRulesTools();
                }
            }
        }
        return sInstance;
    }


    /**
     * 判断当前number 是否是黑名单
     */
    private boolean isBlackList(Context context, String number) {
        // A non-null row from the blacklist table for this number means blacklisted; the same
        // lookup is made again inside callbacks, so a number added before the answer arrives is
        // still caught there.
        if (DbController.getInstance(context).searchByWhere(number) == null) {
            Log.i(TAG, "isBlackList: number 不是黑名单");
            return false;
        } else {
            Log.i(TAG, "isBlackList: number 是黑名单");
            return true;
        }

    }

    /**
     * 判断当前number 是否在白名单
     */
    private boolean isWhiteList(Context context, String number) {
        // Same lookup pattern as isBlackList but against the whitelist table; only the high-risk
        // rules consult it.
        return WhiteListDbController.getInstance(context).searchByWhere(number) != null;
    }

    /**
     * 显示检测历史记录弹框  提示拦截成功
     */
    private void showBlackCallWindow(final Context context, String number) {
        Log.i(TAG, "showCallWindow:拦截 -- 显示黑名单悬浮窗 ");
        // Only one blacklist window is kept: any earlier one still on screen is closed before a
        // new window replaces the field.
        if (mBlackWindow != null && mBlackWindow.isShowing()) {
            mBlackWindow.dismiss();
        }
        mBlackWindow = new FloatingWindow(context);
        mBlackWindow.setContentView(R.layout.window_intercept_red);
        TextView tvInterceptNumber = mBlackWindow.findViewById(R.id.intercept_number);
        tvInterceptNumber.setText(number);
        mBlackWindow.show();
        // The close and query handlers read the field when clicked, so they act on the newest
        // blacklist window; the enter and exit calls bracket each click for the instrumentation
        // agent.
        mBlackWindow.findViewById(R.id.window_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mBlackWindow.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mBlackWindow.findViewById(R.id.query_intercept_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mBlackWindow.dismiss();
                Intent myIntent = new Intent(context, InterceptAllDataActivity.class);
                // showType 0 is the same extra every intercept path passes to
                // InterceptAllDataActivity; NEW_TASK is needed because the context here may not be
                // an activity.
                myIntent.putExtra("showType", 0);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(myIntent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    /**
     * 展示浮标 - 来电要显示
     *
     * @param label       号码的标记，例如骚扰电话
     * @param labelNumber 号码被标记的次数
     */

    private IFloatingWindow showCallWindow(final Context context, String layoutType, String label, String labelNumber, String number, String numberLoc) {
        // Counts every window request as an analytics event, even when the floating window
        // permission is missing and nothing is shown.
        UMUtil.onEventWithLabel(context, "s_txaqfh_fanhu", "s_call");

        if (mWindow1 != null && mWindow1.isShowing()) {
            mWindow1.dismiss();
        }
        mWindow1 = new FloatingWindow(context);
        Log.i(TAG, "showCallWindow: \u663e\u793a\u6d6e\u6807\uff1a\u6d6e\u6807type: " + layoutType);
        // Any layout type other than "person" falls through to the red layout, including "yellow".
        if (layoutType.equals("person")) {
            mWindow1.setContentView(R.layout.window_blue);
            TextView windowNumber = mWindow1.findViewById(R.id.window_number);
            TextView windowLocation = mWindow1.findViewById(R.id.window_location);
            TextView tvLabel = mWindow1.findViewById(R.id.window_number_name);
            windowNumber.setText(number);
            windowLocation.setText(numberLoc);
            // The lookup result is treated as a contact name only when it differs from the number,
            // so a returned value equal to the number hides the name line.
            String contactName = SafeDefendHelper.getInstance().findContactName(context, number);
            if (!contactName.equals(number)) {
                tvLabel.setText(contactName);
            } else {
                tvLabel.setVisibility(View.GONE);
            }
        } else {
            // Red layout shows the label text, number, location and, when available, how many
            // times the number was marked.
            mWindow1.setContentView(R.layout.window_red);
            TextView tvLable = mWindow1.findViewById(R.id.window_number_name);
            TextView numberView = mWindow1.findViewById(R.id.window_number);
            TextView locationTxt = mWindow1.findViewById(R.id.window_location);
            TextView labelTimesTxt = mWindow1.findViewById(R.id.window_label);
            tvLable.setText(label);
            numberView.setText(number);
            locationTxt.setText(numberLoc);
            // Mark count is shown only for a non-empty string: for example "12" is inserted
            // between the two fixed text parts, while null or "" hides the view.
            if (labelNumber != null) {
                if (labelNumber.length() > 0) {
                    labelTimesTxt.setVisibility(View.VISIBLE);
                    labelTimesTxt.setText("\u88ab\u6807\u8bb0" + labelNumber + "\u6b21");
                } else {
                    labelTimesTxt.setVisibility(View.GONE);
                }
            } else {
                labelTimesTxt.setVisibility(View.GONE);
            }

        }

        // The window is built either way, but it is only displayed and counted as shown when the
        // floating window permission is granted.
        if (WindowUtil.hasFloatingWindowPermission(context)) {
            mWindow1.show();
            SafeEventUtil.getInstance().eventShowWindow(context);
        }
        mWindow1.findViewById(R.id.window_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                SafeEventUtil.getInstance().eventOnclickCloseWindow(context);
                mWindow1.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        // new Handler() binds to the calling thread's Looper, so this method must run on a Looper
        // thread. After 5000 ms the runnable dismisses whatever mWindow1 holds then, which may be
        // a window opened by a later call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mWindow1 != null) {
                    mWindow1.dismiss();
                }
            }
        }, 5000);

        // The returned window may not be visible when the floating permission is missing; callers
        // in this class ignore the result.
        return mWindow1;

    }


    /**
     * 显示检测历史记录弹框  提示拦截成功
     */
    private void showHarassWindow(final Context context, String strInterceptNumber, String strPhoneType, String numberLabel) {
        // Like the blacklist window, at most one harassment window is kept, and any earlier one
        // still showing is dismissed first.
        if (mHarassWindow != null && mHarassWindow.isShowing()) {
            mHarassWindow.dismiss();
        }
        mHarassWindow = new FloatingWindow(context);
        Log.i(TAG, "showCallWindow: 拦截 -- 显示骚扰电话悬浮窗 ");
        mHarassWindow.setContentView(R.layout.window_intercept_sr_red);
        TextView tvInterceptNumber = mHarassWindow.findViewById(R.id.intercept_number);
        tvInterceptNumber.setText(strInterceptNumber);
        TextView tvImterceptData = mHarassWindow.findViewById(R.id.intercept_data);
        TextView tvNumberType = mHarassWindow.findViewById(R.id.sr_number_type);
        // A null phone type falls back to fixed generic text for both the description and the type
        // field.
        if (strPhoneType != null) {
            tvImterceptData.setText("\u68c0\u6d4b\u5230" + strPhoneType + "\u6765\u7535");
            tvNumberType.setText(strPhoneType);
        } else {
            tvImterceptData.setText("\u68c0\u6d4b\u5230\u9a9a\u6270\u7535\u8bdd\u6765\u7535");
            tvNumberType.setText("\u7c7b\u578b\u672a\u77e5");
        }
        TextView tvLabel = mHarassWindow.findViewById(R.id.sr_number);
        // Mark count becomes part of the text as given; a null count is shown with a fixed zero.
        if (numberLabel != null) {
            tvLabel.setText("\u88ab" + numberLabel + "\u4eba\u6807\u8bb0");

        } else {
            tvLabel.setText("\u88ab0\u4eba\u6807\u8bb0");
        }


        // Shown without a permission check of its own; wasInterceptPhoneLogic calls this only
        // after confirming the floating window permission.
        mHarassWindow.show();
        mHarassWindow.findViewById(R.id.window_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mHarassWindow.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mHarassWindow.findViewById(R.id.query_intercept_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mHarassWindow.dismiss();
                Intent myIntent = new Intent(context, InterceptAllDataActivity.class);
                myIntent.putExtra("showType", 0);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(myIntent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    /**
     * Reports an interception: with floating window permission it shows the blacklist window when
     * isBlack is true, otherwise the harassment window. Without permission it posts a notification
     * chosen by isSRBlack and strPhoneType, and then sends the same RxBus event.
     */
    private void wasInterceptPhoneLogic(final Context context, boolean isBlack, String interceptNumber, String strPhoneType, String labelNumber, String isSRBlack) {

        if (WindowUtil.hasFloatingWindowPermission(context)) {
            if (isBlack) {
                showBlackCallWindow(context, interceptNumber);
            } else {
                showHarassWindow(context, interceptNumber, strPhoneType, labelNumber);
            }
        } else {
            // Only the exact string "blackType" selects the blacklist notification; callers pass
            // "harass" otherwise, and any other value takes the harassment branches.
            if ("blackType".equals(isSRBlack)) {
                NotificationManagerUtils.showToNotificationManager(context, new Intent(context.getApplicationContext(), InterceptAllDataActivity.class).putExtra("showType", 0), "\u8d85\u7ea7\u53f7-\u6765\u7535\u62e6\u622a", "\u68c0\u6d4b\u5230\u9ed1\u540d\u5355\u6765\u7535\uff0c\u5df2\u81ea\u52a8\u6302\u65ad\u6765\u7535");
                RxBus.getDefault().post(new InterceptEvent(2345, 0));
            } else {
                if (strPhoneType != null) {
                    Log.i(TAG, "wasInterceptPhoneLogic: \u68c0\u67e5phoneType \u7c7b\u578b" + strPhoneType);
                    // Type names longer than two characters are placed into the notification text;
                    // for example a type of length 2 or the "0" passed on blacklist paths gets the
                    // generic text instead.
                    if (strPhoneType.length() > 2) {
                        Log.i(TAG, "wasInterceptPhoneLogic: \u663e\u793a\u9a9a\u6270\u7535\u8bdd\u5177\u4f53\u7c7b\u578b");
                        NotificationManagerUtils.showToNotificationManager(context, new Intent(context.getApplicationContext(), InterceptAllDataActivity.class).putExtra("showType", 0), "\u8d85\u7ea7\u53f7-\u6765\u7535\u62e6\u622a", "\u68c0\u6d4b\u5230" + strPhoneType + "\u6765\u7535\uff0c\u5df2\u81ea\u52a8\u6302\u65ad\u6765\u7535");
                        RxBus.getDefault().post(new InterceptEvent(2345, 0));
                    } else {
                        Log.i(TAG, "wasInterceptPhoneLogic: \u957f\u5ea6\u5c0f\u4e8e2 \u663e\u793a\u4e00\u822c\u7c7b\u578b");
                        NotificationManagerUtils.showToNotificationManager(context, new Intent(context.getApplicationContext(), InterceptAllDataActivity.class).putExtra("showType", 0), "\u8d85\u7ea7\u53f7-\u6765\u7535\u62e6\u622a", "\u68c0\u6d4b\u5230\u9a9a\u6270\u7535\u8bdd\u6765\u7535\uff0c\u5df2\u81ea\u52a8\u6302\u65ad\u6765\u7535");
                        RxBus.getDefault().post(new InterceptEvent(2345, 0));
                    }

                } else {
                    Log.i(TAG, "wasInterceptPhoneLogic: \u68c0\u67e5phoneType == null");
                    NotificationManagerUtils.showToNotificationManager(context, new Intent(context.getApplicationContext(), InterceptAllDataActivity.class).putExtra("showType", 0), "\u8d85\u7ea7\u53f7-\u6765\u7535\u62e6\u622a", "\u68c0\u6d4b\u5230\u9a9a\u6270\u7535\u8bdd\u6765\u7535\uff0c\u5df2\u81ea\u52a8\u6302\u65ad\u6765\u7535");
                    RxBus.getDefault().post(new InterceptEvent(2345, 0));
                }
            }
        }
    }


    /**
     * Closes the current incoming-call window if one was created; the blacklist and harassment
     * windows are not affected.
     */
    public void dismissWindowUI() {
        if (mWindow1 != null) {
            mWindow1.dismiss();
        }
    }


    /**
     * Center rules: a blacklisted number is cut off at once without a lookup; otherwise the remote
     * lookup decides. Only the two labels checked in the callback lead to interception, and every
     * other label only shows the call window.
     */
    public void interceptCenterRules(final Context context, final String phoneNumber) {
        Log.i(TAG, "\u4e2d - \u62e6\u622a\u7b56\u7565");

        if (isBlackList(context, phoneNumber)) {//黑名单 直接拦截
            // Reports the blacklisted number with the flag true before ending the call.
            InterceptPhoneHttp.getInstance().checkNumber(context, phoneNumber, true);
            UMUtil.onEventWithLabel(context, "s_txaqfh_fanhu", "s_endcall");
            // If stopCall throws, the catch also skips the window or notification, since both
            // calls share this try block.
            try {
                EndPhoneUtils.stopCall(context);
                wasInterceptPhoneLogic(context, true, phoneNumber, "0", "0", "blackType");
            } catch (Exception e) {
                Log.i(TAG, "interceptCenterRules: 168  \u62e6\u622a\u5f02\u5e38");
                e.printStackTrace();
            }
        } else {
            // The result arrives later in this callback, so the method returns before any
            // interception happens.
            PhoneIdentifyHttp.getInstance().queryPhone(context, phoneNumber, new PhoneIdentifyHttp.HttpCallBack() {
                @Override
                public void checkPhoneData(String number, String time, String numberLocation, String
                        channel, String numberLabel, String labelNumber, String isBlackNumber) {
                    mDataNumber = number;
                    mDataTime = time;
                    mDataLocationChannel = numberLocation;
                    mDataChannel = channel;
                    mDataLabel = numberLabel;
                    mDataLabelNumber = labelNumber;
                    // A null, empty or default-placeholder label keeps the blue "person" layout;
                    // any other label, for example a business category, selects "yellow".
                    if (mDataLabel != null) {
                        if (mDataLabel.length() > 0) {
                            if (mDataLabel.equals("\u672a\u6807\u8bb0")) {
                                mWindowLayoutType = "person";
                            } else {
                                mWindowLayoutType = "yellow";
                            }
                        } else {
                            mWindowLayoutType = "person";
                        }
                    } else {
                        mWindowLayoutType = "person";
                    }
                    // The constants sit on the left of equals, so a null label simply fails both
                    // tests and goes to the window branch.
                    if ("\u9a9a\u6270\u7535\u8bdd".equals(numberLabel) || "\u8bc8\u9a97\u7535\u8bdd".equals(numberLabel)) {
                        Log.i(TAG, "checkPhoneData: \u662f\u8bc8\u9a97\u7535\u8bdd\u6216\u8005\u662f\u9a9a\u6270\u7535\u8bdd \u623f\u4ea7\u4e2d\u4ecb  \u76f4\u63a5\u6302\u65ad");
                        // The record is stored before trying to end the call, so it is kept even
                        // when permissions are missing or stopCall throws.
                        WasInterceptPhoneGreenDaoBean interceptPhoneGreendaoBeanX = new WasInterceptPhoneGreenDaoBean();
                        interceptPhoneGreendaoBeanX.setNumber(mDataNumber);
                        interceptPhoneGreendaoBeanX.setTime(System.currentTimeMillis());
                        interceptPhoneGreendaoBeanX.setIsBlackNumber(false);
                        interceptPhoneGreendaoBeanX.setNumberLabel(numberLabel);
                        interceptPhoneGreendaoBeanX.setNumberLocation(mDataLocationChannel);
                        WasInterceptPhoneController.getInstance(context).insert(interceptPhoneGreendaoBeanX);
                        try {

                            // Without both permissions the call is not ended, but the event is
                            // still posted and the intercept window or notification is still
                            // shown.
                            if (checkPermission(context)) {
                                EndPhoneUtils.stopCall(context);
                                UMUtil.onEventWithLabel(context, "s_txaqfh_fanhu", "s_endcall");
                            }
                        } catch (Exception e) {
                            Log.i(TAG, "\u6302\u65ad\u7535\u8bdd\u5f02\u5e38: " + e);
                            e.printStackTrace();
                        }

                        RxBus.getDefault().post(new InterceptEvent(0, 2));
                        // A null mark count is replaced by "0", so the harassment window and
                        // notification always receive a count.
                        if (labelNumber != null) {
                            wasInterceptPhoneLogic(context, false, mDataNumber, numberLabel, labelNumber, "harass");
                        } else {
                            wasInterceptPhoneLogic(context, false, mDataNumber, numberLabel, "0", "harass");
                        }
                    } else {
                        Log.i(TAG, "checkPhoneData: \u4e2d - mDataLabel == null \u62c9\u8d77\u6d6e\u6807");
                        // The location text is the lookup's location with the channel appended
                        // directly, with no separator.
                        showCallWindow(context, mWindowLayoutType, mDataLabel, mDataLabelNumber, mDataNumber, mDataLocationChannel + channel);
                    }
                }
            });

        }
    }


    /**
     * 高风险
     */
    public void interceptHighRules(final Context context, final String phoneNumber) {
        Log.i(TAG, "\u9ad8 - \u62e6\u622a\u7b56\u7565");
        // High rules always run the remote lookup, even for blacklisted numbers; the blacklist is
        // checked only inside the callback.
        PhoneIdentifyHttp.getInstance().queryPhone(context, phoneNumber, new PhoneIdentifyHttp.HttpCallBack() {
            @Override
            public void checkPhoneData(String number, String time, String numberLocation, String channel, String
                    numberLabel, String labelNumber, String isBlackNumber) {
                mDataNumber = number;
                mDataTime = time;
                mDataLocationChannel = numberLocation;
                mDataChannel = channel;
                mDataLabel = numberLabel;
                mDataLabelNumber = labelNumber;
                // A fresh record is started for every answer; whether it is inserted depends on
                // the branch taken below.
                mHighBean = new WasInterceptPhoneGreenDaoBean();
                mHighBean.setNumber(mDataNumber);
                mHighBean.setTime(System.currentTimeMillis());
                mHighBean.setNumberLocation(numberLocation);
                // A null label from the callback is handled like an empty one.
                if (numberLabel != null && numberLabel.length() > 0) {
                    if (numberLabel.equals("\u672a\u6807\u8bb0")) {
                        mWindowLayoutType = "person";
                    } else {
                        mWindowLayoutType = "yellow";
                    }
                    mHighBean.setNumberLabel(mDataLabel);
                } else {
                    mWindowLayoutType = "person";
                    mHighBean.setNumberLabel("\u672a\u6807\u8bb0");
                }
                // findContactName is called with the number returned by the lookup, not the
                // phoneNumber argument.
                String contactNumber = SafeDefendHelper.getInstance().findContactName(context, mDataNumber);
                // A non-empty value from findContactName other than the number itself counts as a
                // contact, the same comparison showCallWindow uses.
                if (!TextUtils.isEmpty(contactNumber) && !contactNumber.equals(mDataNumber)) {
                    Log.i(TAG, "interceptHighRules: \u53f7\u7801\u5728\u901a\u8baf\u5f55");
                    inMyContact = true;
                } else {
                    Log.i(TAG, "interceptHighRules: \u53f7\u7801\u4e0d\u5728\u901a\u8baf\u5f55");
                    inMyContact = false;
                }

                // Whitelist membership is also tested against the lookup's number.
                boolean inWhiteList = isWhiteList(context, mDataNumber);

                if (mDataLabel != null) {
                    if ("快递送餐".equals(mDataLabel) || "出租车/网约车".equals(mDataLabel)) {
                        checkHttp = true;
                    } else {
                        checkHttp = false;
                    }
                } else {
                    checkHttp = false;
                }

                // Direct interception needs all three exemptions to be false: not a contact, not
                // whitelisted and not one of the exempted labels.
                if (!inMyContact && !inWhiteList && !checkHttp) {
                    // Without both permissions nothing is recorded or ended; the call window is
                    // shown instead.
                    if (checkPermission(context)) {
                        // Both outcomes below show the intercept window or notification first,
                        // then store the record, post the event and end the call, in that order.
                        if (isBlackList(context, mDataNumber)) {
                            mHighBean.setIsBlackNumber(true);
                            wasInterceptPhoneLogic(context, true, mDataNumber, "0", "0", "blackType");
                        } else {
                            mHighBean.setIsBlackNumber(false);
                            if (labelNumber != null) {
                                wasInterceptPhoneLogic(context, false, mDataNumber, numberLabel, labelNumber, "harass");

                            } else {
                                wasInterceptPhoneLogic(context, false, mDataNumber, numberLabel, "0", "harass");
                            }
                        }
                        // Inserted after wasInterceptPhoneLogic, so the isBlackNumber flag set in
                        // either branch is already in the stored record.
                        WasInterceptPhoneController.getInstance(context).insert(mHighBean);
                        RxBus.getDefault().post(new InterceptEvent(0, 2));
                        // checkPermission is tested again here; an exception from stopCall only
                        // logs, as the record and event were already handled.
                        try {
                            if (checkPermission(context)) {
                                UMUtil.onEventWithLabel(context, "s_txaqfh_fanhu", "s_endcall");
                                EndPhoneUtils.stopCall(context);
                            }

                        } catch (Exception e) {
                            Log.i(TAG, "checkPhoneData: \u6302\u65ad\u7535\u8bdd\u5f02\u5e38" + e);
                            e.printStackTrace();
                        }
                    } else {
                        showCallWindow(context, mWindowLayoutType, mDataLabel, mDataLabelNumber, mDataNumber, mDataLocationChannel + channel);
                    }

                } else {
                    Log.i(TAG, "interceptHighRules: \u663e\u793a\u6d6e\u6807");
                    // Exempted numbers are still cut off when they are on the blacklist, so the
                    // blacklist outranks contacts, the whitelist and exempted labels.
                    if (isBlackList(context, mDataNumber)) {
                        mHighBean.setIsBlackNumber(true);
                        wasInterceptPhoneLogic(context, true, mDataNumber, "0", "0", "blackType");
                        WasInterceptPhoneController.getInstance(context).insert(mHighBean);
                        RxBus.getDefault().post(new InterceptEvent(0, 2));
                        try {
                            if (checkPermission(context)) {
                                UMUtil.onEventWithLabel(context, "s_txaqfh_fanhu", "s_endcall");
                                EndPhoneUtils.stopCall(context);
                            }

                        } catch (Exception e) {
                            Log.i(TAG, "checkPhoneData: \u6302\u65ad\u7535\u8bdd\u5f02\u5e38" + e);
                            e.printStackTrace();
                        }
                    } else if (WindowUtil.hasFloatingWindowPermission(context)) {
                        // Unlike the other branches, this window is only requested when the
                        // floating window permission is present; otherwise only a log line is
                        // written.
                        showCallWindow(context, mWindowLayoutType, mDataLabel, mDataLabelNumber, mDataNumber, mDataLocationChannel + channel);
                    } else {
                        Log.i(TAG, "checkPhoneData: \u6ca1\u6709\u6743\u9650  \u65e0\u6cd5\u62c9\u8d77\u6d6e\u6807");
                    }
                }
            }
        });
    }


    /**
     * 低风险
     */
    public void interceptLowRules(final Context context, final String phoneNumber) {
        Log.i(TAG, "\u4f4e - \u62e6\u622a\u7b56\u7565");
        // Low rules intercept only blacklisted numbers: before the lookup when possible and again
        // in the callback for numbers that pass the first check.
        if (isBlackList(context, phoneNumber)) {//黑名单 直接拦截
            // The number is reported before the permission check, so it is sent even when the call
            // cannot be ended.
            InterceptPhoneHttp.getInstance().checkNumber(context, phoneNumber, true);
            try {
                // Without both permissions the blacklisted call is neither ended nor shown, and no
                // lookup is made.
                if (checkPermission(context)) {
                    EndPhoneUtils.stopCall(context);
                    UMUtil.onEventWithLabel(context, "s_txaqfh_fanhu", "s_endcall");
                    wasInterceptPhoneLogic(context, true, phoneNumber, "0", "0", "blackType");
                }
            } catch (Exception e) {
                Log.i(TAG, "\u6302\u65ad\u7535\u8bdd\u5f02\u5e38: " + e);
                e.printStackTrace();
            }

        } else {
            PhoneIdentifyHttp.getInstance().queryPhone(context, phoneNumber, new PhoneIdentifyHttp.HttpCallBack() {
                @Override
                public void checkPhoneData(String number, String time, String numberLocation, String
                        channel, String numberLabel, String labelNumber, String isBlackNumber) {
                    mDataNumber = number;
                    mDataTime = time;
                    mDataLocationChannel = numberLocation;
                    mDataChannel = channel;
                    mDataLabel = numberLabel;
                    mDataLabelNumber = labelNumber;
                    // The blacklist is checked again with the number returned by the lookup, which
                    // decides between interception and only showing the window.
                    if (isBlackList(context, number)) {

                        // Without both permissions a blacklisted number only gets the call window,
                        // with the layout recomputed below.
                        if (checkPermission(context)) {
                            Log.i(TAG, "interceptLowRules: \u5f00\u59cb\u62e6\u622a");
                            WasInterceptPhoneGreenDaoBean interceptPhoneGreenDaoBean = new WasInterceptPhoneGreenDaoBean();
                            interceptPhoneGreenDaoBean.setNumber(number);
                            interceptPhoneGreenDaoBean.setTime(System.currentTimeMillis());
                            interceptPhoneGreenDaoBean.setIsBlackNumber(true);
                            interceptPhoneGreenDaoBean.setNumberLocation(mDataLocationChannel);
                            // The stored label falls back to the default placeholder when the
                            // lookup gave none, as in the high-risk rules.
                            if (mDataLabel != null && mDataLabel.length() > 0) {
                                if (mDataLabel.equals("\u672a\u6807\u8bb0")) {
                                    mWindowLayoutType = "person";
                                } else {
                                    mWindowLayoutType = "yellow";
                                }
                                interceptPhoneGreenDaoBean.setNumberLabel(mDataLabel);
                            } else {
                                mWindowLayoutType = "person";
                                interceptPhoneGreenDaoBean.setNumberLabel("\u672a\u6807\u8bb0");
                            }
                            // Stored and announced before ending the call, so the record survives
                            // a failing stopCall.
                            WasInterceptPhoneController.getInstance(context).insert(interceptPhoneGreenDaoBean);
                            RxBus.getDefault().post(new InterceptEvent(0, 2));
                            try {
                                EndPhoneUtils.stopCall(context);
                                UMUtil.onEventWithLabel(context, "s_txaqfh_fanhu", "s_endcall");
                            } catch (Exception e) {
                                Log.i(TAG, "\u6302\u65ad\u7535\u8bdd\u5f02\u5e38: " + e);
                                e.printStackTrace();
                            }
                            // Called after the try block, so the blacklist window or notification
                            // still appears even if ending the call threw.
                            wasInterceptPhoneLogic(context, true, number, "0", "0", "blackType");
                        } else {
                            // Same rule as in the other callbacks: a non-empty label other than
                            // the default placeholder gives "yellow", anything else gives
                            // "person".
                            mWindowLayoutType = (mDataLabel != null && mDataLabel.length() > 0 && !mDataLabel.equals("\u672a\u6807\u8bb0")) ? "yellow" : "person";
                            showCallWindow(context, mWindowLayoutType, mDataLabel, mDataLabelNumber, mDataNumber, mDataLocationChannel + channel);
                        }
                    } else {
                        // mWindowLayoutType is recomputed on this path from this call's label.
                        mWindowLayoutType = (mDataLabel != null && mDataLabel.length() > 0 && !mDataLabel.equals("\u672a\u6807\u8bb0")) ? "yellow" : "person";
                        Log.i(TAG, "interceptLowRules: \u4e0d\u662f\u9ed1\u540d\u5355 \u4e0d\u62e6\u622a - \u663e\u793a\u6d6e\u6807  mWindowLayoutType = " + mWindowLayoutType);
                        showCallWindow(context, mWindowLayoutType, mDataLabel, mDataLabelNumber, mDataNumber, mDataLocationChannel + channel);
                    }
                }
            });

        }
    }

}
