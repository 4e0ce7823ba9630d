/*
 * Starts outgoing phone calls with ACTION_CALL after asking for CALL_PHONE through XXPermissions,
 * and shows a permission tip toast when that is denied. A call can go through the default account
 * or through a chosen SIM slot. For a slot, a PhoneAccountHandle taken from TelecomManager's
 * call-capable accounts is attached to the intent. The "record" variants register a
 * CallPhoneEndListener with DialStatusListenerHelper after the call activity starts, so the caller
 * later gets a DBCallRecord. Slot dialing falls back to default-account dialing when anything in
 * its path throws.
 */
package com.cmic.supersim.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import com.cmic.supersim.R;
import com.cmic.supersim.greendaobean.DBCallRecord;
import com.cmic.supersim.ui.vphone.dial.helper.DialStatusListenerHelper;
import com.facebook.react.bridge.Callback;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * 拨打电话工具类
 *
 */

public class CallNumberTools {

    /**
     * Receives the DBCallRecord of a call started by dialAndRecord or dialWithSimAndRecord, handed
     * over through DialStatusListenerHelper.
     */
    public interface CallPhoneEndListener {
        void onCallEnd(DBCallRecord callRecord);
    }

    public interface AnswerEndListener {
        void onAnswerEnd(DBCallRecord callRecord);
    }

    /**
     * 拨打电话并监听通话结束
     */
    private static void dialAndRecord(Activity activity, String phoneNumber, CallPhoneEndListener listener) {
        // The listener is registered only after startActivity returns. If the call cannot start,
        // the user sees error 0001 and no listener is set.
        XXPermissions.with(activity).permission("android.permission.CALL_PHONE").request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean all) {
                try {
                    Intent intentCall = new Intent(Intent.ACTION_CALL);
                    // The number is concatenated into the tel: URI without encoding.
                    intentCall.setData(Uri.parse("tel:"+phoneNumber));
                    activity.startActivity(intentCall);
                    registerCallEndListener(activity, phoneNumber, listener);
                } catch (Exception e) {
                    ToastUtil.show(activity, "无法拨号(0001)");
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                ToastUtil.showResource(activity, R.string.permissionTip);
            }

        });
    }

    /**
     * 拨打电话
     */
    public static void dialNumber(Activity activity, String phoneNumber, Callback callback) {
        // Same dialing steps as dialAndRecord, but no end-of-call listener is registered.
        XXPermissions.with(activity).permission("android.permission.CALL_PHONE").request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean all) {
                try {
                    Intent intentCall = new Intent(Intent.ACTION_CALL);
                    intentCall.setData(Uri.parse("tel:"+phoneNumber));
                    activity.startActivity(intentCall);
                } catch (Exception e) {
                    ToastUtil.show(activity, "无法拨号(0001)");
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                ToastUtil.showResource(activity, R.string.permissionTip);
            }

        });
    }

    @SuppressLint("MissingPermission")
    private static PhoneAccountHandle getPhoneAccountHandle(Context context, int slotId) {
        PhoneAccountHandle ph = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TelecomManager telecomManager = (TelecomManager) context
                    .getSystemService(Context.TELECOM_SERVICE);
            List<PhoneAccountHandle> phoneAccountHandleList = telecomManager
                    .getCallCapablePhoneAccounts();
            ph = phoneAccountHandleList.get(slotId);
        }
        return ph;
    }

    /**
     * 指定双卡拨号
     * @param slot 双卡索引值
     */
    public static void dialWithSim(Activity activity, String number, int slot, Callback callback) {
        XXPermissions.with(activity).permission("android.permission.CALL_PHONE").request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean all) {
                try {
                    // Below API 23 this branch is skipped, so no call is placed and no message is
                    // shown.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PhoneAccountHandle handle = getPhoneAccountHandle(activity, slot);
                        // A null handle stops with error 0002 and does not fall back to default
                        // dialing.
                        if (handle == null) {
                            ToastUtil.show(activity, "无法拨号(0002)");
                            return;
                        }
                        Intent manager = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                        manager.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, handle);
                        manager.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(manager);
                    }
                } catch (Exception e) {
                    // The fallback goes through dialNumber, which requests CALL_PHONE again before
                    // dialing on the default account.
                    dialNumber(activity, number, callback);
                    e.printStackTrace();
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                ToastUtil.showResource(activity, R.string.permissionTip);
            }

        });
    }

    /**
     * 指定双卡拨号
     * @param slot 双卡索引值
     */
    public static void dialWithSimAndRecord(Activity activity, String number, int slot, CallPhoneEndListener listener) {
        XXPermissions.with(activity).permission("android.permission.CALL_PHONE").request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean all) {
                try {
                    // A slot of -1 means no chosen SIM, so the call goes through the default
                    // account with the listener still attached.
                    if (slot == -1) {
                        dialAndRecord(activity, number, listener);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            PhoneAccountHandle handle = getPhoneAccountHandle(activity, slot);
                            if (handle == null) {
                                ToastUtil.show(activity, "无法拨号(0002)");
                                return;
                            }
                            Intent manager = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                            manager.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, handle);
                            manager.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(manager);
                            registerCallEndListener(activity, number, listener);
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the slot path, including a slot index out of range, retries
                    // through dialAndRecord on the default account.
                    dialAndRecord(activity, number, listener);
                    e.printStackTrace();
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                ToastUtil.showResource(activity, R.string.permissionTip);
            }

        });
    }

    public static void registerCallEndListener(Context context, String number, CallPhoneEndListener listener) {
        // READ_PHONE_STATE is only checked, never requested. Without it the listener is silently
        // not registered, and any exception during registration is swallowed.
        if (XXPermissions.isHasPermission(context, "android.permission.READ_PHONE_STATE")) {
            try {
                DialStatusListenerHelper.getInstance().setCallEndListener(listener, number);
            } catch (Exception e) {
            }
        }
    }

}
