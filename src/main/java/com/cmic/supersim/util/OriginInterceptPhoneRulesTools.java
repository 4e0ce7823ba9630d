/*
 * Decides what to do with an incoming call number under one of three strictness levels, each a
 * public entry point on a lazily created singleton. Each level checks local tables first: the
 * blacklist, cached lookup rows and the whitelist. On a cache miss it asks the remote
 * number-identification service and carries on inside that callback, copying the returned fields
 * into instance fields. The result is either a hang-up with an intercept record, an RxBus event
 * and an intercept window or notification, or only an informational floating window that closes
 * after five seconds. One instance serves every call, so the fields hold what the latest lookup
 * wrote, and each window field keeps at most one window of its kind open.
 */
package com.cmic.supersim.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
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
import com.cmic.supersim.db.ReceivePhoneController;
import com.cmic.supersim.db.WasInterceptPhoneController;
import com.cmic.supersim.db.WhiteListDbController;
import com.cmic.supersim.greendaobean.ReceivePhoneGreenDaoBean;
import com.cmic.supersim.greendaobean.WasInterceptPhoneGreenDaoBean;
import com.cmic.supersim.retrofitnet.InterceptPhoneHttp;
import com.cmic.supersim.retrofitnet.PhoneIdentifyHttp;
import com.cmic.supersim.sms.NotificationManagerUtils;
import com.cmic.supersim.window.FloatingWindow;
import com.cmic.supersim.window.IFloatingWindow;
import com.cmic.supersim.window.WindowUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class OriginInterceptPhoneRulesTools {

    /**
     * Label from the latest remote lookup. "未标记" (unmarked), an empty label or a null label
     * selects the blue "person" window; any other label selects "yellow".
     */
    private String numberLabel = "";//标记
    /**
     * Mark-count string from the latest remote lookup. The red informational window shows it as
     * "被标记N次".
     */
    private String labelCount;//标记量
    /**
     * showFloatingWindow compares this with "person" to pick the blue layout; any other value
     * gives the red layout.
     */
    private String windowLayoutType = "person";//用于显示悬浮窗 是用 person 还是 yellow

    /**
     * Replaced on each blacklist intercept that has overlay permission; a window still showing is
     * dismissed before the new one is created.
     */
    private FloatingWindow blackListWindow;//黑名单来电悬浮窗
    /**
     * Spam intercept window, replaced the same way as the blacklist window.
     */
    private FloatingWindow harassWindow;//骚扰电话来电悬浮窗

    /**
     * Holds the current informational window, so the next call can dismiss it and
     * dismissFloatingWindow and the five-second timer can close it.
     */
    private IFloatingWindow floatingWindow;//用于显示电话悬浮窗
    /**
     * Built in both high-rule paths before the decision and inserted only when the call is hung
     * up. Number, time, location and label are set early; the blacklist flag is set in the branch
     * that decides it.
     */
    private WasInterceptPhoneGreenDaoBean interceptRecord;//高规则 写入数据库使用

    /**
     * Written by every remote-lookup callback. numberLocation and numberChannel are joined to form
     * the window's location line.
     */
    private String phoneNumber;
    private String numberName;
    private String numberLocation;
    private String numberChannel;

    /**
     * Set from findContactName on each high-rule run. A non-empty result other than the number
     * itself counts as "in contacts".
     */
    boolean inContacts;//号码在不在时讯录的判断条件
    /**
     * True only when the label equals "快递送餐" (delivery) or "出租车/网约车" (taxi/ride-hailing). The high
     * rule does not hang up such numbers.
     */
    boolean isExemptLabel;//豁免标记

    /**
     * Created on the first getInstance call and shared by every caller after that.
     */
    private static OriginInterceptPhoneRulesTools instance;

    private OriginInterceptPhoneRulesTools() {
    }

    /**
     * A non-null row from the blacklist table for this exact number means the number is
     * blacklisted. The high rule checks this only after it has already decided to hang up, to
     * choose the flag and the window.
     */
    private boolean isBlackList(Context context, String number) {
        if (DbController.getInstance(context).searchByWhere(number) != null) {
            Log.i(logTag, "isBlackList: number 是黑名单");
            return true;
        } else {
            Log.i(logTag, "isBlackList: number 不是黑名单");
            return false;
        }
    }

    /**
     * Same test against the whitelist table; only the two high-rule paths consult it.
     */
    private boolean isWhiteList(Context context, String number) {
        boolean result = false;
        WhiteListDbController whiteListDbController = WhiteListDbController.getInstance(context);
        if (whiteListDbController.searchByWhere(number) != null) {
            result = true;
        }
        return result;
    }

    /**
     * Shows the red intercept window after a blacklisted call is ended. It is reached only through
     * wasInterceptPhoneLogic when overlay permission is granted.
     */
    private void showBlackListWindow(final Context context, String number) {

        Log.i(logTag, "showCallWindow:拦截 -- 显示黑名单悬浮窗 ");
        // Dismissing before replacing keeps at most one blacklist window on screen.
        if (blackListWindow != null && blackListWindow.isShowing()) {
            blackListWindow.dismiss();
        }
        blackListWindow = new FloatingWindow(context);
        blackListWindow.setContentView(R.layout.window_intercept_red);

        TextView tvNumber = blackListWindow.findViewById(R.id.intercept_number);
        tvNumber.setText(number);


        blackListWindow.show();
        // The close button only dismisses the window; the second button dismisses it and opens the
        // intercept list with showType 0.
        blackListWindow.findViewById(R.id.window_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                blackListWindow.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        blackListWindow.findViewById(R.id.query_intercept_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                blackListWindow.dismiss();
                Intent intent = new Intent(context, InterceptAllDataActivity.class)
                        .putExtra("showType", 0);
                // The context here is not necessarily an Activity, and starting an activity from a
                // non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    final String logTag = "info";

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two first callers from each creating an instance.
     */
    public static OriginInterceptPhoneRulesTools getInstance() {
        if (instance == null) {
            synchronized (OriginInterceptPhoneRulesTools.class) {
                if (instance == null)
                    instance = new OriginInterceptPhoneRulesTools();
            }
        }
        return instance;
    }

    /**
     * 低规则
     * 黑名单号码直接挂断 其余号码给出浮标
     */
    public void interceptLowRules(final Context context, final String number) {

        // Low level: only blacklisted numbers are hung up. The checks run in this order: blacklist
        // table, cached lookup row, remote lookup. A cached row means the remote result is never
        // used for the decision.
        Log.i(logTag, "低 - 拦截策略");

        // A blacklisted number is reported to the server with the flag true before the permission
        // check, so the report goes out even when the call cannot be ended.
        if (isBlackList(context, number)) {
            //将number 上传服务器
            InterceptPhoneHttp.getInstance().checkNumber(context, number, true);

            // Without hang-up permission a blacklisted number gets no window, record or
            // notification on this path.
            if (checkCallPermission(context)) {
                //挂断电话
                EndPhoneUtils.stopCall(context);
                UMUtil.onEventWithLabel(context, "s_txaqfh_fanhu", "s_endcall");

                wasInterceptPhoneLogic(context, true, number, "0", "0", "blackType");

            }
        } else {

            // Looked up only for numbers that are not blacklisted; a hit goes straight to
            // interceptLowCached.
            final ReceivePhoneGreenDaoBean receivePhoneGreenDaoBean = ReceivePhoneController.getInstance(context).searchByWhere(number);

            if (receivePhoneGreenDaoBean != null) {
                //number 不是黑名单
                //但是查出了本地数据

                Log.i(logTag, "低 - 拦截策略: 本地数据库有数据  不调用HTTP接口 直接展示");

                interceptLowCached(context, receivePhoneGreenDaoBean, number);

            } else {

                // On a miss, the rest of the work runs later in this callback. The callback's
                // number parameter, as returned by the service, hides the method's own number.
                PhoneIdentifyHttp.getInstance().queryPhone(context, number, new PhoneIdentifyHttp.HttpCallBack() {
                    @Override
                    public void checkPhoneData(String number, String name, String location, String channel, String label, String labelNumber, String contactNumber) {

                        //http 数据补充
                        phoneNumber = number;
                        numberName = name;
                        numberLocation = location;
                        numberChannel = channel;
                        numberLabel = label;
                        labelCount = labelNumber;


                        // The blacklist is checked again with the returned number. On a hit with
                        // permission, this path writes its own record, posts the event, ends the
                        // call and then shows the intercept window or notification.
                        if (isBlackList(context, number)) {

                            if (checkCallPermission(context)) {

                                Log.i(logTag, "interceptLowRules: 开始拦截");
                                WasInterceptPhoneGreenDaoBean recordBean = new WasInterceptPhoneGreenDaoBean();
                                recordBean.setNumber(number);
                                recordBean.setTime(System.currentTimeMillis());
                                recordBean.setIsBlackNumber(true);
                                recordBean.setNumberLocation(numberLocation);
                                // Example: label "骚扰电话" gives "yellow" and is stored as is; a null
                                // or "" label gives "person" and is stored as "未标记".
                                if (numberLabel != null && numberLabel.length() > 0) {
                                    if (numberLabel.equals("未标记")) {
                                        //应显示蓝色
                                        windowLayoutType = "person";
                                    } else {
                                        //应显示红色
                                        windowLayoutType = "yellow";
                                    }
                                    recordBean.setNumberLabel(numberLabel);
                                } else {
                                    //应显示蓝色
                                    windowLayoutType = "person";
                                    recordBean.setNumberLabel("未标记");
                                }
                                WasInterceptPhoneController recordController = WasInterceptPhoneController.getInstance(context);
                                recordController.insert(recordBean);
                                // Posted after the insert, so listeners that reload intercept data
                                // find the new row.
                                RxBus.getDefault().post(new InterceptEvent(0, 2));

                                //挂断电话
                                EndPhoneUtils.stopCall(context);
                                UMUtil.onEventWithLabel(context, "s_txaqfh_fanhu", "s_endcall");

                                wasInterceptPhoneLogic(context, true, number, "0", "0", "blackType");

                            } else {

                                // Without hang-up permission a blacklisted number falls back to
                                // the informational window, and only when overlay permission is
                                // granted.
                                if (WindowUtil.hasFloatingWindowPermission(context)) {

                                    // Example: label "未标记" gives "person"; "快递送餐" gives "yellow".
                                    windowLayoutType = (label != null && label.length() > 0 && !label.equals("未标记")) ? "yellow" : "person";
                                    showFloatingWindow(context, windowLayoutType, numberLabel, labelCount, number, numberLocation + numberChannel);

                                }
                            }

                        } else {

                            // windowLayoutType is set here from the fetched label.
                            windowLayoutType = (label != null && label.length() > 0 && !label.equals("未标记")) ? "yellow" : "person";
                            Log.i(logTag, "interceptLowRules: 不是黑名单 不拦截 - 显示浮标  mWindowLayoutType = " + windowLayoutType);

                            if (WindowUtil.hasFloatingWindowPermission(context)) {

                                showFloatingWindow(context, windowLayoutType, numberLabel, labelCount, number, numberLocation + numberChannel);

                            }
                        }
                    }
                });
            }

        }
    }

    /**
     * 中规则
     * 判断来电号码是不是已经被标为骚扰电话
     *
     * @param context
     * @param number
     */
    public void interceptMidRules(final Context context, final String number) {

        // Mid level: blacklisted numbers are handled as in the low level. Other numbers are hung
        // up only when their label is exactly "骚扰电话" (harassment) or "诈骗电话" (fraud). Any other
        // label, including the exemption labels, only gets the informational window.
        Log.i(logTag, "中 - 拦截策略");

        if (isBlackList(context, number)) {
            //将number 上传服务器
            InterceptPhoneHttp.getInstance().checkNumber(context, number, true);

            if (checkCallPermission(context)) {
                //挂断电话
                EndPhoneUtils.stopCall(context);
                UMUtil.onEventWithLabel(context, "s_txaqfh_fanhu", "s_endcall");

                wasInterceptPhoneLogic(context, true, number, "0", "0", "blackType");


            }
        } else {

            // A cached row sends the decision to interceptMidCached, which uses the cached label
            // instead of the remote one.
            final ReceivePhoneGreenDaoBean receivePhoneGreenDaoBean = ReceivePhoneController.getInstance(context).searchByWhere(number);

            if (receivePhoneGreenDaoBean != null) {//number 不是黑名单
                //但是查出了本地数据

                Log.i(logTag, "中 - 拦截策略: 本地数据库有数据  不调用HTTP接口 直接展示");

                interceptMidCached(context, receivePhoneGreenDaoBean, number);

            } else {
                //查询该号码 从服务器拿数据

                PhoneIdentifyHttp.getInstance().queryPhone(context, number, new PhoneIdentifyHttp.HttpCallBack() {
                    @Override
                    public void checkPhoneData(String number, String name, String location, String channel, String label, String labelNumber, String contactNumber) {

                        //http 数据补充
                        phoneNumber = number;
                        numberName = name;
                        numberLocation = location;
                        numberChannel = channel;
                        numberLabel = label;
                        labelCount = labelNumber;

                        //如果不是黑名单 但是是 骚扰重点号码

                        if (label != null) {

                            if (label.length() > 0) {
                                if (label.equals("未标记")) {
                                    windowLayoutType = "person";
                                } else {
                                    //显示 红色浮标
                                    windowLayoutType = "yellow";
                                }
                            } else {
                                //显示 蓝色浮标
                                windowLayoutType = "person";
                            }
                        } else {
                            //显示 蓝色浮标
                            windowLayoutType = "person";
                        }

                        // These are exact comparisons. A longer label that contains one of these
                        // words does not match, and calling equals on the constant returns false
                        // for a null label.
                        String fiterLabel1 = "骚扰电话";
                        String fiterLabel2 = "诈骗电话";


                        if (fiterLabel1.equals(label) || fiterLabel2.equals(label)) {

                            Log.i(logTag, "checkPhoneData: 是诈骗电话或者是骚扰电话 房产中介  直接挂断");

                            // The record is inserted before the permission check, so a matching
                            // number is recorded even when the call cannot be ended.
                            WasInterceptPhoneGreenDaoBean recordBean = new WasInterceptPhoneGreenDaoBean();
                            recordBean.setNumber(number);
                            recordBean.setTime(System.currentTimeMillis());
                            recordBean.setIsBlackNumber(false);
                            recordBean.setNumberLabel(label);
                            recordBean.setNumberLocation(location);
                            WasInterceptPhoneController recordController = WasInterceptPhoneController.getInstance(context);
                            recordController.insert(recordBean);

                            if (checkCallPermission(context)) {
                                //挂断电话
                                EndPhoneUtils.stopCall(context);
                                UMUtil.onEventWithLabel(context, "s_txaqfh_fanhu", "s_endcall");
                            }
                            // The event and the window or notification follow whether or not the
                            // hang-up happened.
                            RxBus.getDefault().post(new InterceptEvent(0, 2));

                            //发送通知
                            if (labelNumber != null) {
                                // A null count is replaced by "0", so the spam window reads
                                // "被0人标记".
                                wasInterceptPhoneLogic(context, false, number, label, labelNumber, "harass");
                            } else {
                                wasInterceptPhoneLogic(context, false, number, label, "0", "harass");
                            }

                        } else {
                            //不是骚扰电话
                            //就直接拉起浮标
                            Log.i(logTag, "checkPhoneData: 中 - mDataLabel == null 拉起浮标");
                            // windowLayoutType was set above from this same label. For example, a
                            // fraud-free label such as "快递送餐" shows the yellow window without
                            // hanging up.
                            if (WindowUtil.hasFloatingWindowPermission(context)) {

                                showFloatingWindow(context, windowLayoutType, numberLabel, labelCount, number, numberLocation + numberChannel);

                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 高规则
     * 不在通讯录、白名单且不是豁免标记的号码直接挂断
     * 其余号码给出浮标
     *
     * @param context
     * @param number
     */
    public void interceptHighRules(final Context context, final String number) {

        // High level: a number that is not in contacts, not whitelisted and has no exemption label
        // is hung up whether or not it is blacklisted. The blacklist only selects the flag and the
        // window. This level skips the blacklist-first step, so it always goes through the cached
        // row or the remote lookup.
        Log.i(logTag, "高 - 拦截策略");

        final ReceivePhoneGreenDaoBean receivePhoneGreenDaoBean = ReceivePhoneController.getInstance(context).searchByWhere(number);

        if (receivePhoneGreenDaoBean != null) {
            Log.i(logTag, "高 - 拦截策略: 本地数据库有数据  不调用HTTP接口 直接展示");

            interceptHighCached(context, receivePhoneGreenDaoBean, number);

        } else {

            PhoneIdentifyHttp.getInstance().queryPhone(context, number, new PhoneIdentifyHttp.HttpCallBack() {
                @Override
                public void checkPhoneData(String number, String name, String location, String channel, String label, String labelNumber, String contactNumber) {

                    //http 数据补充
                    phoneNumber = number;
                    numberName = name;
                    numberLocation = location;
                    numberChannel = channel;
                    numberLabel = label;
                    labelCount = labelNumber;

                    // A fresh record is made for each lookup; it is inserted only if the call is
                    // hung up below.
                    interceptRecord = new WasInterceptPhoneGreenDaoBean();
                    interceptRecord.setNumber(number);
                    interceptRecord.setTime(System.currentTimeMillis());
                    interceptRecord.setNumberLocation(location);

                    // A null label is handled like an empty one.
                    if (label != null && label.length() > 0) {
                        if (label.equals("未标记")) {
                            //显示 蓝色浮标
                            windowLayoutType = "person";

                        } else {
                            //显示 红色浮标
                            windowLayoutType = "yellow";

                        }
                        // numberLabel was assigned from label just above, so this stores the same
                        // non-empty label.
                        interceptRecord.setNumberLabel(numberLabel);
                    } else {
                        //显示 蓝色浮标
                        windowLayoutType = "person";

                        interceptRecord.setNumberLabel("未标记");
                    }

                    // A non-empty contact name other than the number itself means the number is in
                    // contacts.
                    String contactString = SafeDefendHelper.getInstance().findContactName(context, number);
                    // Example: findContactName returning the number itself, "" or null all count
                    // as not in contacts.
                    if (!TextUtils.isEmpty(contactString) && !contactString.equals(number)) {
                        Log.i(logTag, "interceptHighRules: 号码在通讯录");
                        inContacts = true;

                    } else {
                        Log.i(logTag, "interceptHighRules: 号码不在通讯录");
                        inContacts = false;

                    }

                    // Read from the whitelist table each time; it is not cached in a field, unlike
                    // inContacts.
                    boolean whiteList = isWhiteList(context, number);

                    String deliverFoodLabel = "快递送餐";
                    String rentCarLabel = "出租车/网约车";

                    // Example: "出租车/网约车" is exempt; "骚扰电话", "未标记" and null are not.
                    if (numberLabel != null) {
                        if (deliverFoodLabel.equals(numberLabel) || rentCarLabel.equals(numberLabel)) {
                            isExemptLabel = true;
                        } else {
                            isExemptLabel = false;
                        }
                    } else {
                        isExemptLabel = false;
                    }


                    // Trace: an unsaved, non-whitelisted number labelled "骚扰电话", with permission,
                    // is flagged as not black. It gets the spam window or notification, then the
                    // record insert, the event and the hang-up.
                    if (!inContacts && !whiteList && !isExemptLabel) {
                        if (checkCallPermission(context)) {

                            // The blacklist result only chooses between the blacklist and spam
                            // presentations and sets the record's flag.
                            if (isBlackList(context, number)) {

                                interceptRecord.setIsBlackNumber(true);

                                wasInterceptPhoneLogic(context, true, number, "0", "0", "blackType");

                            } else {

                                interceptRecord.setIsBlackNumber(false);

                                //发送通知
                                if (labelNumber != null) {
                                    // Here label may be null. The spam window then shows "类型未知",
                                    // and the notification uses the generic harassment text.
                                    wasInterceptPhoneLogic(context, false, number, label, labelNumber, "harass");
                                } else {
                                    wasInterceptPhoneLogic(context, false, number, label, "0", "harass");
                                }

                            }

                            // The insert comes after the window or notification and before the
                            // event, and the hang-up comes last.
                            WasInterceptPhoneController recordController = WasInterceptPhoneController.getInstance(context);
                            recordController.insert(interceptRecord);
                            RxBus.getDefault().post(new InterceptEvent(0, 2));


                            //挂断电话
                            EndPhoneUtils.stopCall(context);
                            UMUtil.onEventWithLabel(context, "s_txaqfh_fanhu", "s_endcall");

                        } else {


                            // Without hang-up permission, a number that would have been blocked
                            // gets the informational window instead.
                            if (WindowUtil.hasFloatingWindowPermission(context)) {

                                showFloatingWindow(context, windowLayoutType, numberLabel, labelCount, number, numberLocation + numberChannel);

                            }
                        }
                    } else {
                        Log.i(logTag, "interceptHighRules: 拦截策略 - 高 显示浮标");
                        if (WindowUtil.hasFloatingWindowPermission(context)) {

                            showFloatingWindow(context, windowLayoutType, numberLabel, labelCount, number, numberLocation + numberChannel);

                        } else {

                            Log.i(logTag, "checkPhoneData: 拦截策略 - 高 没有权限  无法拉起浮标");
                        }
                    }
                }
            });
        }
    }

    /**
     * Low level for a number with a cached row. The decision uses only the cached label, location,
     * channel and count. The remote query is still issued, but its callback only logs, so its
     * result is not used here.
     */
    private void interceptLowCached(final Context context, ReceivePhoneGreenDaoBean bean, final String number) {

        PhoneIdentifyHttp.getInstance().queryPhone(context, number, new PhoneIdentifyHttp.HttpCallBack() {
            @Override
            public void checkPhoneData(String number, String name, String location, String channel, String label, String labelNumber, String contactNumber) {
                Log.i(logTag, "checkPhoneData: 拦截策略 - 低 刷新插入数据");
            }
        });


        String dataLabel = bean.getNumberLabel();
        String location = bean.getNumberLocation();
        String channel = bean.getNumberChannel();
        String labelNumber = bean.getLabelNumber();

        String layoutType;

        // Example: cached "未标记" gives "person", "快递送餐" gives "yellow", and "" gives "person".
        if (dataLabel.length() > 0) {
            if (dataLabel.equals("未标记")) {
                //显示 蓝色浮标
                layoutType = "person";

            } else {
                //显示 红色浮标
                layoutType = "yellow";

            }
        } else {
            //显示 蓝色浮标
            layoutType = "person";

        }
        if (WindowUtil.hasFloatingWindowPermission(context)) {

            // The location line is the two strings joined: location "X" with channel "Y" shows
            // "XY".
            showFloatingWindow(context, layoutType, dataLabel, labelNumber, number, location + channel);

        }
    }

    /**
     * High level for a number with a cached row. It follows the same contacts, whitelist and
     * exemption rule as the remote path, using cached fields and issuing no remote query.
     */
    private void interceptHighCached(final Context context, ReceivePhoneGreenDaoBean receivePhoneGreenDaoBean, final String number) {

        interceptRecord = new WasInterceptPhoneGreenDaoBean();
        String dataLabel = receivePhoneGreenDaoBean.getNumberLabel();
        String location = receivePhoneGreenDaoBean.getNumberLocation();

        interceptRecord.setNumber(number);
        interceptRecord.setTime(System.currentTimeMillis());

        // A missing cached location is stored as "位置未知" (location unknown).
        if (location != null) {
            interceptRecord.setNumberLocation(location);
        } else {
            interceptRecord.setNumberLocation("位置未知");
        }


        String channel = receivePhoneGreenDaoBean.getNumberChannel();
        String labelNumber = receivePhoneGreenDaoBean.getLabelNumber();
        // Starts as "person", so a null or empty cached label keeps the blue window.
        String layoutType = "person";


        if (dataLabel != null) {
            if (dataLabel.length() > 0) {
                if (dataLabel.equals("未标记")) {
                    //显示 蓝色浮标
                    layoutType = "person";
                } else {
                    //显示 红色浮标
                    layoutType = "yellow";
                }
            }
        }

        String contactString = SafeDefendHelper.getInstance().findContactName(context, number);
        if (!TextUtils.isEmpty(contactString) && !contactString.equals(number)) {
            Log.i(logTag, "interceptHighRules: 号码在通讯录");
            inContacts = true;

        } else {
            Log.i(logTag, "interceptHighRules: 号码不在通讯录");
            inContacts = false;

        }

        // Despite its name, this holds the whitelist result; the contacts result is inContacts.
        boolean isContact = isWhiteList(context, number);

        String deliverFoodLabel = "快递送餐";
        String rentCarLabel = "出租车/网约车";

        if (dataLabel != null) {
            if (deliverFoodLabel.equals(dataLabel) || rentCarLabel.equals(dataLabel)) {
                isExemptLabel = true;
            } else {
                isExemptLabel = false;
            }
        } else {
            isExemptLabel = false;
        }


        // Example: a cached "快递送餐" row is exempt, so even an unsaved, non-whitelisted number only
        // gets the window.
        if (!inContacts && !isContact && !isExemptLabel) {

            if (checkCallPermission(context)) {
                if (isBlackList(context, number)) {

                    interceptRecord.setIsBlackNumber(true);

                    // 高 - 未存通讯录 且 黑名单 拦截电话

                    wasInterceptPhoneLogic(context, true, number, "0", "0", "blackType");
                } else {

                    interceptRecord.setIsBlackNumber(false);
                    //发送通知
                    if (labelNumber != null) {
                        wasInterceptPhoneLogic(context, false, number, dataLabel, labelNumber, "harass");
                    } else {
                        wasInterceptPhoneLogic(context, false, number, dataLabel, "0", "harass");
                    }

                }

                // Here the label is set just before the insert, unlike the remote path, which sets
                // it when the record is built.
                WasInterceptPhoneController recordController = WasInterceptPhoneController.getInstance(context);
                // The record keeps the stored label, or "未标记" when it is empty.
                interceptRecord.setNumberLabel(TextUtils.isEmpty(dataLabel) ? "未标记" : dataLabel);
                recordController.insert(interceptRecord);
                RxBus.getDefault().post(new InterceptEvent(0, 2));

                // The hang-up follows the window or notification, the insert and the event.
                EndPhoneUtils.stopCall(context);
                UMUtil.onEventWithLabel(context, "s_txaqfh_fanhu", "s_endcall");

            }

        } else {
            Log.i(logTag, "interceptHighRules: 拦截策略 - 高 显示浮标");

            if (WindowUtil.hasFloatingWindowPermission(context)) {

                showFloatingWindow(context, layoutType, dataLabel, labelNumber, number, location + channel);

            } else {

                Log.i(logTag, "checkPhoneData: 拦截策略 - 高 没有权限  无法拉起浮标");
            }

        }
    }

    /**
     * Mid level for a number with a cached row. It hangs up only when the cached label is exactly
     * "骚扰电话" or "诈骗电话". The remote query is issued, but its callback only logs.
     */
    private void interceptMidCached(final Context context, ReceivePhoneGreenDaoBean bean, final String number) {

        PhoneIdentifyHttp.getInstance().queryPhone(context, number, new PhoneIdentifyHttp.HttpCallBack() {
            @Override
            public void checkPhoneData(String number, String name, String location, String channel, String label, String labelNumber, String contactNumber) {
                Log.i(logTag, "checkPhoneData: 拦截策略 - 中 - 刷新插入数据");
            }
        });


        String dataLabel = bean.getNumberLabel();
        String location = bean.getNumberLocation();
        String channel = bean.getNumberChannel();
        String labelNumber = bean.getLabelNumber();
        String layoutType = "person";

        if (dataLabel != null && dataLabel.length() > 0) {
            if (dataLabel.equals("未标记")) {
                //显示 蓝色浮标
                layoutType = "person";

            } else {
                //显示 红色浮标
                layoutType = "yellow";

            }
        }

        String fiterLabel1 = "骚扰电话";
        String fiterLabel2 = "诈骗电话";


        // Calling equals on the constant makes a null cached label count as no match, which leads
        // to the informational window.
        if (fiterLabel1.equals(dataLabel) || fiterLabel2.equals(dataLabel)) {

            Log.i(logTag, "拦截策略-中: 号码检测是诈骗电话或者是骚扰电话直接挂断");

            WasInterceptPhoneGreenDaoBean recordBean = new WasInterceptPhoneGreenDaoBean();
            recordBean.setNumber(number);
            recordBean.setTime(System.currentTimeMillis());
            recordBean.setIsBlackNumber(false);
            recordBean.setNumberLabel(dataLabel);
            if (location != null) {
                recordBean.setNumberLocation(location);
            } else {
                recordBean.setNumberLocation("位置未知");
            }

            WasInterceptPhoneController recordController = WasInterceptPhoneController.getInstance(context);
            recordController.insert(recordBean);

            // As in the remote path, the record is already written before permission is checked.
            if (checkCallPermission(context)) {
                //挂断电话
                EndPhoneUtils.stopCall(context);
                UMUtil.onEventWithLabel(context, "s_txaqfh_fanhu", "s_endcall");

            }
            RxBus.getDefault().post(new InterceptEvent(0, 2));

            //发送通知
            if (labelNumber != null) {
                wasInterceptPhoneLogic(context, false, number, dataLabel, labelNumber, "harass");
            } else {
                wasInterceptPhoneLogic(context, false, number, dataLabel, "0", "harass");
            }

        } else {
            //不是骚扰电话
            //就直接拉起浮标

            Log.i(logTag, "checkPhoneData: 中 - 拉起浮标");

            if (WindowUtil.hasFloatingWindowPermission(context)) {

                showFloatingWindow(context, layoutType, dataLabel, labelNumber, number, location + channel);

            }
        }
    }


    /**
     * Builds the informational window: it logs an "s_call" analytics event, dismisses the previous
     * window and fills one of two layouts. The blue layout shows the number, location line and
     * contact name; the red layout shows the label, number, location line and mark count. The new
     * window is stored in floatingWindow and returned.
     */
    private IFloatingWindow showFloatingWindow(final Context context, String layoutType, String windowNumberText, String labelCount, String windowNumber, String numberLocation) {

        UMUtil.onEventWithLabel(context, "s_txaqfh_fanhu", "s_call");
        if (floatingWindow != null && floatingWindow.isShowing()) {
            floatingWindow.dismiss();
        }
        floatingWindow = new FloatingWindow(context);
        Log.i(logTag, "showCallWindow: 显示浮标：浮标type: " + layoutType);
        if (layoutType.equals("person")) {
            floatingWindow.setContentView(R.layout.window_blue);
            TextView windowNumberName = floatingWindow.findViewById(R.id.window_number);//浮标号码
            TextView windowLocation = floatingWindow.findViewById(R.id.window_location);//号码归属地
            TextView windowName = floatingWindow.findViewById(R.id.window_number_name);//浮标名字

            windowNumberName.setText(windowNumber);
            windowLocation.setText(numberLocation);

            // When the lookup returns the number itself, no contact name is known and the name
            // view is hidden.
            String findName = SafeDefendHelper.getInstance().findContactName(context, windowNumber);

            if (!findName.equals(windowNumber)) {
                windowName.setText(findName);
            } else {
                //通讯录找不到名字  就隐藏名字
                windowName.setVisibility(View.GONE);
            }
        } else {
            floatingWindow.setContentView(R.layout.window_red);
            TextView windowSrNumberName = floatingWindow.findViewById(R.id.window_number_name);//标记
            TextView windowSrNumber = floatingWindow.findViewById(R.id.window_number);//号码
            TextView windowSrLocation = floatingWindow.findViewById(R.id.window_location);//归属地
            TextView sign_count = floatingWindow.findViewById(R.id.window_label);//标记量

            windowSrNumberName.setText(windowNumberText);
            windowSrNumber.setText(windowNumber);
            windowSrLocation.setText(numberLocation);


            // Example: labelCount "12" shows "被标记12次"; a null or "" count hides the line.
            if (labelCount != null) {
                if (labelCount.length() > 0) {
                    sign_count.setVisibility(View.VISIBLE);
                    sign_count.setText("被标记" + labelCount + "次");
                } else {
                    //该电话是未被标记号码 不显示标记标签
                    sign_count.setVisibility(View.GONE);
                }
            } else {
                //该电话是未被标记号码 不显示标记标签
                sign_count.setVisibility(View.GONE);
            }
        }
        // The window is shown only with overlay permission, but the close listener and the timer
        // are attached either way.
        if (WindowUtil.hasFloatingWindowPermission(context)) {
            floatingWindow.show();
            //浮标弹出
            SafeEventUtil.getInstance().eventShowWindow(context);
        }
        floatingWindow.findViewById(R.id.window_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                SafeEventUtil.getInstance().eventOnclickCloseWindow(context);
                floatingWindow.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // A Handler built with no Looper argument uses the calling thread's Looper, so this must
        // run on a thread that has one.
        final Handler handler = new Handler();
        Runnable mRunnable = new Runnable() {
            public void run() {
                if (floatingWindow != null) {
                    floatingWindow.dismiss();
                }
            }
        };
        // After 5000 ms this dismisses whichever window floatingWindow refers to at that moment.
        handler.postDelayed(mRunnable, 5000);
        return floatingWindow;
    }

    /**
     * Dismisses the current informational window if one was ever created; otherwise it does
     * nothing.
     */
    public void dismissFloatingWindow() {
        if (floatingWindow != null) {
            floatingWindow.dismiss();
        }
    }


    /**
     * On API 28 (P) and above, ending a call is gated by ANSWER_PHONE_CALLS; below that,
     * CALL_PHONE is checked. Only PERMISSION_GRANTED counts.
     */
    private boolean checkCallPermission(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            int checkCallPhonePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS);
            Log.i(logTag, "checkPermission >= 28: 电话能否挂断权限 == " + checkCallPhonePermission);
            return checkCallPhonePermission == PackageManager.PERMISSION_GRANTED;

        } else {

            int checkCallPhonePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
            Log.i(logTag, "checkPermission <  28: 电话能否挂断权限 == " + checkCallPhonePermission);
            return checkCallPhonePermission == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Presents an interception. With overlay permission, isBlackType picks the blacklist or spam
     * window; without it, interceptType picks the notification text and an InterceptEvent(2345, 0)
     * is posted. Callers pass the label as phoneType and the mark count as numberLabel.
     */
    private void wasInterceptPhoneLogic(Context context, boolean isBlackType, String number, String phoneType, String numberLabel, String interceptType) {
        //处理拦截逻辑

        //是否有浮标权限 有权限 就发起弹窗 否则发送通知
        if (WindowUtil.hasFloatingWindowPermission(context)) {
            if (isBlackType) {
                showBlackListWindow(context, number);
            } else {
                showSpamCallWindow(context, number, phoneType, numberLabel);
            }

        } else if ("blackType".equals(interceptType)) {
            //黑名单通知
            NotificationManagerUtils.showToNotificationManager(context, new Intent(context.getApplicationContext(), InterceptAllDataActivity.class).putExtra("showType", 0),
                    "超级号-来电拦截", "检测到黑名单来电，已自动挂断来电");
            RxBus.getDefault().post(new InterceptEvent(2345, 0));


        } else {
            //骚扰电话通知
            if (phoneType != null) {

                Log.i(logTag, "wasInterceptPhoneLogic: 检查phoneType 类型" + phoneType);

                // Labels longer than two characters are named in the text, e.g. "诈骗电话" (four
                // characters) gives "检测到诈骗电话来电，已自动挂断来电". Shorter ones, such as "" or "0", get the
                // generic harassment text.
                if (phoneType.length() > 2) {
                    //显示 具体骚扰电话类型

                    Log.i(logTag, "wasInterceptPhoneLogic: 显示骚扰电话具体类型");

                    NotificationManagerUtils.showToNotificationManager(context, new Intent(context.getApplicationContext(), InterceptAllDataActivity.class).putExtra("showType", 0),
                            "超级号-来电拦截", "检测到" + phoneType + "来电，已自动挂断来电");
                    RxBus.getDefault().post(new InterceptEvent(2345, 0));
                } else {
                    //显示 骚扰电话类型

                    Log.i(logTag, "wasInterceptPhoneLogic: 长度小于2 显示一般类型");

                    NotificationManagerUtils.showToNotificationManager(context, new Intent(context.getApplicationContext(), InterceptAllDataActivity.class).putExtra("showType", 0),
                            "超级号-来电拦截", "检测到骚扰电话来电，已自动挂断来电");
                    RxBus.getDefault().post(new InterceptEvent(2345, 0));
                }
            } else {

                Log.i(logTag, "wasInterceptPhoneLogic: 检查phoneType == null");

                //显示 骚扰电话类型
                NotificationManagerUtils.showToNotificationManager(context, new Intent(context.getApplicationContext(), InterceptAllDataActivity.class).putExtra("showType", 0),
                        "超级号-来电拦截", "检测到骚扰电话来电，已自动挂断来电");
                RxBus.getDefault().post(new InterceptEvent(2345, 0));

            }


        }

    }


    /**
     * Red spam-intercept window. A null type shows "类型未知" and "检测到骚扰电话来电". A count of "35" shows
     * "被35人标记", and a null count shows "被0人标记".
     */
    private void showSpamCallWindow(final Context context, String number, String srType, String mDataLabelNumber) {
        if (harassWindow != null && harassWindow.isShowing()) {
            harassWindow.dismiss();
        }
        harassWindow = new FloatingWindow(context);

        Log.i(logTag, "showCallWindow: 拦截 -- 显示骚扰电话悬浮窗 ");

        harassWindow.setContentView(R.layout.window_intercept_sr_red);

        TextView tvNumber = harassWindow.findViewById(R.id.intercept_number);
        tvNumber.setText(number);

        TextView srData = harassWindow.findViewById(R.id.intercept_data);
        TextView srTvType = harassWindow.findViewById(R.id.sr_number_type);

        if (srType != null) {
            srData.setText("检测到" + srType + "来电");
            srTvType.setText(srType);
        } else {
            srData.setText("检测到骚扰电话来电");
            srTvType.setText("类型未知");
        }

        TextView srDataNumber = harassWindow.findViewById(R.id.sr_number);
        if (mDataLabelNumber != null) {
            srDataNumber.setText("被" + mDataLabelNumber + "人标记");
        } else {
            srDataNumber.setText("被0人标记");
        }

        harassWindow.show();
        // The buttons match the blacklist window: close only dismisses, and the query button also
        // opens the intercept list in a new task.
        harassWindow.findViewById(R.id.window_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                harassWindow.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        harassWindow.findViewById(R.id.query_intercept_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                harassWindow.dismiss();
                Intent intent = new Intent(context, InterceptAllDataActivity.class)
                        .putExtra("showType", 0);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();

            }
        });
    }

}
