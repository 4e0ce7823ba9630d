/*
 * Bridges phone, SMS, contacts, call-log and device-authentication features to React Native under
 * the name PhoneModule. Each React method takes the current Activity from the base class and hands
 * the work to a helper (SmsTools, CallLogHelper, CallNumberTools, RxPermissionTools,
 * PermissionReqAndSetUtil and others), passing on the Callback or Promise that answers the JS
 * caller. Several SMS and contact methods check a runtime permission first and then skip the
 * helper, answer with an empty or false value, reject, or show a toast. In the SMS and
 * authentication methods a caught exception is only logged or dropped, so the Callback or Promise
 * may then never be invoked.
 */
package com.cmic.supersim.module;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.cmic.supersim.activity.SafeDefendActivity;
import com.cmic.supersim.base.BaseReactContextBaseJavaModule;
import com.cmic.supersim.util.CallLogHelper;
import com.cmic.supersim.util.CallNumberTools;
import com.cmic.supersim.util.FingerPrintCheckTools;
import com.cmic.supersim.util.PasswordUtils;
import com.cmic.supersim.util.PermissionReqAndSetUtil;
import com.cmic.supersim.util.PhoneUtil;
import com.cmic.supersim.util.RxPermissionTools;
import com.cmic.supersim.util.ToastUtil;
import com.cmic.supersim.util.sms.BiometricPromptManager;
import com.cmic.supersim.util.sms.NotificationUtil;
import com.cmic.supersim.util.sms.SmsTools;
import com.facebook.infer.annotation.ThreadConfined;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

public class PhoneModule extends BaseReactContextBaseJavaModule {

    public PhoneModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 获取手机sim卡数量并返回索引
     *
     * @param callback 回调参数
     */
    @ReactMethod
    public void getSimArray(Callback callback) {
        // Nothing is returned here; the SIM slot indexes reach JS through the callback that
        // PhoneUtil receives.
        PhoneUtil.getSimSlotIndexes(getActivity(), callback);
    }

    /**
     * 打开地址通时获取联系人
     *
     * @param callback 回调参数
     */
    @ReactMethod()
    public void getContacts(Callback callback) {
        CallLogHelper.getInstance().getContacts(getActivity(), callback);
    }

    /**
     * 加载通话记录
     *
     * @param callback 回调参数
     */
    @ReactMethod()
    public void loadCallLogs(Callback callback) {
        CallLogHelper.getInstance().loadCallLogs(getActivity(), callback);
    }

    @ReactMethod()
    public void jumpSystemSendSms(String phone, ReadableArray simSes) {
        // Each SIM id is copied with toString, so a number from JS arrives as its Double text (1
        // becomes "1.0"). A malformed array only ends the copy early; the SMS step below still
        // runs.
        List<String> simIds = new ArrayList<>();
        try {
            ArrayList arrayList = simSes.toArrayList();
            for (int i = 0; i < arrayList.size(); i++) {
                simIds.add(arrayList.get(i).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Without SEND_SMS only a toast is shown and nothing is requested; this method returns
            // nothing to JS in either case.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {
                // The composer opens to the number with an empty text; SmsTools has no SIM choice.
                SmsTools.getInstance().openSmsComposer(getActivity(), "", Collections.singletonList(phone));
            } else {
                ToastUtil.show(getActivity(), "您没有赋予应用发送短信的权限");
            }
        } catch (Exception e) {
            Log.i("info", "byThreadIdQuerySmsData: e");
        }
    }

    @ReactMethod()
    public void getAllSmsInfoData(Callback callback) {
        // An exception here is only logged, so the callback may then never be invoked.
        try {
            // Without the READ_SMS grant, the callback gets an empty list.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
                SmsTools.getInstance().getAllConversations(getActivity(), callback);
            } else {
                callback.invoke(Arguments.createArray());
            }
        } catch (Exception e) {
            Log.i("info", "getAllSmsInfoData: e");
        }
    }

    @ReactMethod()
    public void byThreadIdQuerySmsData(String threadId, Callback callback) {
        try {
            // No permission check happens before this call; threadId is passed as the string JS
            // sent.
            SmsTools.getInstance().getConversationSms(getActivity(), threadId, callback);
        } catch (Exception e) {
            Log.i("info", "byThreadIdQuerySmsData: e");
        }
    }

    @ReactMethod()
    public void bySearchTextQuerySmsData(String threadId, String searchText, Callback callback) {
        try {
            // threadId and searchText go to getUnreadSmsByKey unchanged; how the search matches is
            // decided inside SmsTools.
            SmsTools.getInstance().getUnreadSmsByKey(getActivity(), threadId, searchText, callback);
        } catch (Exception e) {
            Log.i("info", "byThreadIdQuerySmsData: e");
        }
    }

    @ReactMethod()
    public void byTimeQuerySmsData(String timeUnix, Callback callback) {
        try {
            // timeUnix arrives from JS as text and is parsed as a base-10 long, so "12345" becomes
            // 12345L. Non-numeric text throws NumberFormatException, the empty catch swallows it,
            // and the callback is then never invoked.
            long time = Long.parseLong(timeUnix);
            SmsTools.getInstance().getSmsSince(getActivity(), time, callback);
        } catch (Exception e) {

        }
    }

    @ReactMethod()
    public void getNewSendSuccessSms(Callback callback) {
        try {
            // Without READ_SMS nothing is invoked at all, whereas getAllSmsInfoData sends an empty
            // array in that case.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
                SmsTools.getInstance().getNewSendSuccessSms(getActivity(), callback);
            }
        } catch (Exception e) {
            Log.i("info", "getNewSendSuccessSms: " + e);
        }
    }

    @ReactMethod()
    public void changeAppToSystemSms(boolean enable, Promise callback) {
        try {
            // enable and the Promise go straight to SmsTools.checkDefaultSms; if it throws, the
            // empty catch leaves the promise unanswered from here.
            SmsTools.getInstance().checkDefaultSms(getActivity(), enable, callback);
        } catch (Exception ex) {

        }
    }

    @ReactMethod()
    public void hasSendSmsPermission(Callback callback) {
        // Only checks SEND_SMS and never prompts; the request path is haveSmsAuth through
        // RxPermissionTools.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {
            callback.invoke(true);
        } else {
            callback.invoke(false);
        }
    }

    @ReactMethod()
    public void haveSmsAuth(Callback callback) {
        // haveSmsAuth asks RxPermissionTools to request the SMS permission, while
        // haveSmsAuthNoRequest below only checks it; both answer through the callback.
        RxPermissionTools.getInstance().requestSmsPermission(getActivity(), callback);
    }

    @ReactMethod()
    public void haveSmsAuthNoRequest(Callback callback) {
        RxPermissionTools.getInstance().checkSmsPermission(getActivity(), callback);
    }

    @ReactMethod()
    public void haveCallAuth(Callback callback) {
        // The cast requires the current Activity to be an AppCompatActivity; another Activity type
        // throws ClassCastException, which nothing here catches.
        RxPermissionTools.getInstance().requestCallPhonePermission((AppCompatActivity) getActivity(), callback);
    }

    @ReactMethod()
    public void sendMsgByApp(String phone, String content, ReadableArray simIds) {
        // As in jumpSystemSendSms, the ids are copied as strings and a malformed array is ignored.
        List<String> simSends = new ArrayList<>();
        try {
            ArrayList array = simIds.toArrayList();
            for (int i = 0; i < array.size(); i++) {
                simSends.add(array.get(i).toString());
            }
        } catch (Exception e) {

        }
        try {
            // SmsTools sends through the default SIM, so the SIM ids are not passed on.
            SmsTools.getInstance().sendSms(getActivity(), content, null, Collections.singletonList(phone));
        } catch (Exception e) {

        }
    }

    @ReactMethod()
    public void addNewContact(String phoneInfoJson, Promise promise) {
        try {
            // WRITE_CONTACTS is checked but not requested. Without it the user sees a toast and JS
            // gets an E_PERMISSION rejection; any exception becomes an E_CONTACT rejection. With
            // it, CallLogHelper.addContact receives the promise.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                CallLogHelper.getInstance().addContact(getActivity(), phoneInfoJson, promise);
            } else {
                ToastUtil.show(getActivity(), "您没有赋予联系人相关权限");
                promise.reject("E_PERMISSION", new SecurityException("WRITE_CONTACTS not granted"));
            }
        } catch (Exception e) {
            promise.reject("E_CONTACT", e);
        }
    }

    @ReactMethod()
    public void updateContact(String phoneInfoJson, Promise promise) {
        // The whole contact JSON is written to the log before the permission check.
        Log.i("info", "updateContact: 修改联系人Json：" + phoneInfoJson);
        try {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                // The promise resolves only when the permission is held. Without it, or on an
                // exception, it is rejected.
                if (CallLogHelper.getInstance().updateContact(getActivity(), phoneInfoJson)) {
                    promise.resolve(true);
                } else {
                    promise.resolve(false);
                }
            } else {
                ToastUtil.show(getActivity(), "您没有赋予联系人相关权限");
                promise.reject("E_PERMISSION", new SecurityException("WRITE_CONTACTS not granted"));
            }
        } catch (Exception e) {
            promise.reject("E_CONTACT", e);
        }
    }

    @ReactMethod()
    public void deleteCallLogWithDate(ReadableArray phoneList, Callback callback) {
        try {
            // Each entry is turned into a string and deleted one at a time. An exception stops the
            // remaining deletions silently, yet the callback still gets true, so JS sees true
            // however many entries were removed.
            ArrayList list = phoneList.toArrayList();
            for (Object o : list) {
                String phoneWithDate = o.toString();
                CallLogHelper.getInstance().deleteCallLogWithDate(getActivity(), phoneWithDate);
            }
        } catch (Exception e) {

        }
        callback.invoke(true);
    }

    /**
     * 打开使用SIM卡拨打电话
     *
     * @param simCount    sim卡索引，为-1时不指定sim卡
     * @param number      电话号码
     * @param callBackPar callBack参数
     */
    @ReactMethod
    public void callPhone(int simCount, String number, Callback callBackPar) {
        // -1 selects dialNumber with no SIM chosen; any other value, including other negatives, is
        // passed to dialWithSim as the SIM index, so 0 dials through index 0.
        if (simCount == -1) {
            CallNumberTools.dialNumber(getActivity(), number, callBackPar);
        } else {
            CallNumberTools.dialWithSim(getActivity(), number, simCount, callBackPar);
        }
    }

    /**
     * 删除联系记录
     *
     * @param event       删除需要的入参
     * @param callBackPar CallBack参数
     */
    @ReactMethod
    public void deleteCallLog(String event, Callback callBackPar) {
        CallLogHelper.getInstance().deleteCallLog(getActivity(), event, callBackPar);
    }

    @ReactMethod
    public void deleteContactWithID(String id, Promise promise) {
        try {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                // Both deletions always run, because each result is stored before the test. The
                // promise resolves true if either the contact or its call log reports a deletion,
                // and false only when both return false.
                boolean realDeleteStatus = CallLogHelper.getInstance().deleteContact(getActivity(), id);
                boolean realDeleteCallLogStatus = CallLogHelper.getInstance().deleteContactCallLog(getActivity(), id);
                if (realDeleteStatus || realDeleteCallLogStatus) {
                    promise.resolve(true);
                } else {
                    promise.resolve(false);
                }
            } else {
                ToastUtil.show(getActivity(), "您没有赋予联系人相关权限");
                promise.reject("E_PERMISSION", new SecurityException("WRITE_CONTACTS not granted"));
            }
        } catch (Exception e) {
            promise.reject("E_CONTACT", e);
        }
    }

    @ReactMethod()
    public void jumpSettingUI(Promise promise) {
        // Checks and requests READ_SMS and SEND_SMS through PermissionReqAndSetUtil, which
        // receives the promise.
        PermissionReqAndSetUtil.checkAndRequest(getActivity(), promise, Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS);
    }

    @ReactMethod()
    public void changeNoReadStatue(String threadID) {
        try {
            // threadID is passed to markAsRead unchanged; nothing is reported back to JS and
            // errors are dropped.
            SmsTools.getInstance().markAsRead(getActivity(), threadID);
        } catch (Exception e) {

        }
    }

    @ReactMethod()
    public void authenticationTouchID(Callback callback) {
        try {
            // 系统版本是否支持指纹解锁：
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                // Below API 23 the callback gets the string "2", the same value
                // authenticationPasssword sends when no secure lock screen is set.
                callback.invoke("2");
            } else {
                // The callback is kept in a static field before authentication starts so
                // FingerPrintCheckTools can answer later; a second call before the first finishes
                // replaces the stored callback.
                FingerPrintCheckTools.callback = callback;
                FingerPrintCheckTools.getInstance().startAuthentication(getActivity());
            }

        } catch (Exception e) {

        }
    }

    @ReactMethod()
    public void authenticationPasssword(Callback callback) {
        try {
            // With a secure keyguard, PasswordUtils.confirmDeviceCredential receives the callback;
            // otherwise "2" is sent at once.
            if (PasswordUtils.getInstance().isKeyguardSecure(getActivity())) {
                PasswordUtils.getInstance().confirmDeviceCredential(getActivity(), callback);
            } else {
                callback.invoke("2");
            }
        } catch (Exception e) {

        }
    }

    @ThreadConfined(ThreadConfined.UI)
    public void onHostResume(Activity activity, final DefaultHardwareBackBtnHandler defaultBackHandler) {
        // Only asserts that it runs on the UI thread; resuming does no other work here.
        UiThreadUtil.assertOnUiThread();
    }

    @ReactMethod()
    public void checkNotifyPermission(Callback callback) {
        try {
            // NotificationUtil's result goes straight to JS; an exception leaves the callback
            // uninvoked.
            callback.invoke(NotificationUtil.isNotificationEnabled(getActivity()));
        } catch (Exception e) {

        }
    }

    @ReactMethod()
    public void openSafeDefend() {
        // Starts SafeDefendActivity on top of the current Activity; nothing is returned to JS.
        getActivity().startActivity(new Intent(getActivity(), SafeDefendActivity.class));
    }

    @ReactMethod()
    public void checkSuperSimIsSystemApp(Callback callback) {
        try {
            // The result of SmsTools.isDefaultSmsApp goes straight to JS as the callback argument.
            callback.invoke(SmsTools.getInstance().isDefaultSmsApp(getActivity()));
        } catch (Exception e) {

        }
    }

    @ReactMethod()
    public void haveContactWriteAuth(Promise promise) {
        // With no Activity attached the answer is false, whereas haveCallLogsAuth falls back to
        // the application instance.
        if (getActivity() == null) {
            promise.resolve(false);
            return;
        }

        // True only when both READ_CONTACTS and WRITE_CONTACTS are held.
        promise.resolve(XXPermissions.isHasPermission(getActivity(), Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS));
        return;
    }

    @ReactMethod()
    public void haveContactWriteAuthAndRequest(Promise promise) {
        PermissionReqAndSetUtil.checkAndRequest(getActivity(), promise, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    }


    @ReactMethod()
    public void supportFingerCheckHardware(Callback callback) {
        // 系统版本是否支持指纹解锁：
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            callback.invoke(false);
        } else {
            // From API 23 up, BiometricPromptManager decides whether fingerprint hardware is
            // present; below that the answer is false without asking.
            if (BiometricPromptManager.create(getActivity()).isHardwareDetected2()) {
                callback.invoke(true);
            } else {
                callback.invoke(false);
            }
        }

    }

    @ReactMethod()
    public void haveContactAuth(Promise promise) {
        // Same permission pair as haveContactWriteAuth, but without the null-Activity guard, so
        // the Activity goes to XXPermissions as it is.
        promise.resolve(XXPermissions.isHasPermission(getActivity(), Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS));
        return;
    }

    @ReactMethod()
    public void haveContactAuthAndRequest(Promise promise) {
        // Requests the same pair as haveContactWriteAuthAndRequest and hands the promise on in the
        // same way.
        PermissionReqAndSetUtil.checkAndRequest(getActivity(), promise, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    }

    @Nonnull
    @Override
    public String getName() {
        // JavaScript finds the module by this string, so it has to match the name the JS side
        // uses.
        return "PhoneModule";
    }
}
