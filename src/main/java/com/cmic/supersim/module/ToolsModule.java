/*
 * Exposes native helpers to React Native JavaScript under the module name "ToolsModule". Each call
 * from JS arrives as a @ReactMethod that opens an activity from the current activity, posts an
 * event on RxBus or EventBus for other screens to handle, or hands the work to a utility class.
 * Results go back through a Callback or Promise. The static mReactContext, set in the constructor,
 * is shared with the static sendEventToRN so native code can push events to JS without an
 * instance. The dialog field links showLoading and hideLoading.
 */
package com.cmic.supersim.module;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;

import com.blankj.rxbus.RxBus;
import com.cmic.supersim.MainApplication;
import com.cmic.supersim.R;
import com.cmic.supersim.activity.AddContactActivity;
import com.cmic.supersim.activity.CardExamActivity;
import com.cmic.supersim.activity.CardScanActivity;
import com.cmic.supersim.activity.ContactInfoActivity;
import com.cmic.supersim.activity.InviteFriendActivity;
import com.cmic.supersim.activity.NewMainActivity;
import com.cmic.supersim.activity.OriginLoginActivity;
import com.cmic.supersim.activity.WebViewActivity;
import com.cmic.supersim.activity.WordFilePreviewActivity;
import com.cmic.supersim.activity.middle.PictureSelectorActivity;
import com.cmic.supersim.base.BaseReactContextBaseJavaModule;
import com.cmic.supersim.bean.FinishOriginLoginPagerEvent;
import com.cmic.supersim.bean.MUserInfo;
import com.cmic.supersim.bean.RedPointEvent;
import com.cmic.supersim.bean.VPhoneTabEvent;
import com.cmic.supersim.bean.ViewEvent;
import com.cmic.supersim.bean.event.CardMessageEvent;
import com.cmic.supersim.bean.event.DialEvent;
import com.cmic.supersim.dialog.RNProgressDialog;
import com.cmic.supersim.dialog.ShareUrlDialog;
import com.cmic.supersim.retrofitnet.interceptor.HttpCacheInterceptor;
import com.cmic.supersim.ui.ads.helper.ADOpenHelper;
import com.cmic.supersim.ui.vphone.card.CardRequest;
import com.cmic.supersim.util.AESUtil;
import com.cmic.supersim.util.BASE64Encoder;
import com.cmic.supersim.util.CacheUtil;
import com.cmic.supersim.util.DataUtil;
import com.cmic.supersim.util.DesktopCornerUtil;
import com.cmic.supersim.util.ImageUtils;
import com.cmic.supersim.util.JiguangImUtils;
import com.cmic.supersim.util.MLogUtil;
import com.cmic.supersim.util.NotificationUtil;
import com.cmic.supersim.util.StatusBarUtil;
import com.cmic.supersim.util.ToastUtil;
import com.cmic.supersim.util.ToolsUtil;
import com.cmic.supersim.util.sms.SMSUtil;
import com.cmic.supersim.widget.CustomDialog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.king.app.updater.AppUpdater;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import org.greenrobot.eventbus.EventBus;

/**
 * 和Rn通信的Native 原生模块 <br>
 *
 */
public class ToolsModule extends BaseReactContextBaseJavaModule {
    /**
     * Full class name, used as the log tag for Log and MLogUtil output.
     */
    private static final String TAG = ToolsModule.class.getName();

    /**
     * The error code for every Promise rejection in this module: AESEncrypt, AESDecrypt and
     * showAlertView.
     */
    private static final String E_LAYOUT_ERROR = "E_LAYOUT_ERROR";
    /**
     * Holds the current loading dialog. showLoading replaces it and hideLoading dismisses and
     * clears it, so at most one dialog is referenced at a time.
     */
    RNProgressDialog dialog;
    /**
     * Static so that sendEventToRN can reach the JS runtime without an instance. Each new module
     * instance overwrites it.
     */
    private static ReactContext mReactContext;

    public ToolsModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @Nonnull
    @Override
    public String getName() {
        // JS looks up this module on the React Native side by this name.
        return "ToolsModule";
    }

    /**
     * Called by refreshVNameCard. It queries phone attribution for the saved user's phone.
     */
    private void loginAfterQueryPlace() {
        CardRequest cardRequest = new CardRequest(mReactContext);

        MUserInfo userInfo = DataUtil.getUserInfo();
        // A missing user, or one with an empty real name, skips the query.
        if (null != userInfo && !TextUtils.isEmpty(userInfo.getRealName())) {
            cardRequest.queryPhoneAttribution(userInfo.getPhone());
        }

    }


    /**
     * 发送事件给RN
     *
     * @param eventName 事件名
     * @param params    内容
     */
    public static void sendEventToRN(String eventName, @Nullable Object params) {

        // Any failure is logged and swallowed, so callers never receive an exception. This
        // includes mReactContext still being null because no module has been constructed.
        try {
            MLogUtil.printLong("sendEventToRN " + eventName);

            // Emits through RCTDeviceEventEmitter to JS listeners registered for eventName. params
            // may be null.
            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
            MLogUtil.printLong("sendEventToRN Exception " + e.toString());
        }


    }

    @ReactMethod
    public void toast(String message) {
        ToastUtil.show(getActivity(), message);
    }

    /**
     * 发送IM消息
     *
     * @param imAccount 好友id
     * @param array     消息内容
     */
    @ReactMethod
    public void sendIMMessage(String imAccount, ReadableArray array) {

        try {
            // Sending happens only when a non-empty origin phone is stored. Otherwise a log line
            // is written and nothing is sent.
            if (DataUtil.getOriginPhone(getActivity()).length() > 0) {
                // Each array element becomes its own text message, converted with toString. For
                // example, ["hi", "ok"] sends two separate messages, in array order.
                ArrayList<Object> memberData = array.toArrayList();
                for (Object msg :
                        memberData) {
                    String msgStr = msg.toString();
                    MLogUtil.printLong("sendIMMessage" + "=array" + array.toString());
                    Message message = JMessageClient.createSingleTextMessage(imAccount, "YOUR_JMESSAGE_APP_KEY", msgStr);
                    MessageSendingOptions options = new MessageSendingOptions();
                    // Every message is sent with no notification, kept for offline delivery, and
                    // with no read receipt. Nothing is reported back to JS.
                    options.setShowNotification(false);
                    options.setRetainOffline(true);
                    options.setNeedReadReceipt(false);
                    JMessageClient.sendMessage(message, options);
                }
            } else {
                Log.i("im", "sendIMMessage: 对象号码小于0");
            }
        } catch (Exception e) {

        }

    }

    /**
     * This no-argument overload is not exposed to JS and does nothing.
     */
    public void sendIMMessage() {

    }

    @ReactMethod
    public void isOpenNotification(Callback callback) {
        // Falls back to the application context when no activity is attached, so the callback is
        // invoked either way.
        if (null != getActivity()) {
            callback.invoke(NotificationUtil.isNotificationEnabled(getActivity()));
        } else {
            callback.invoke(NotificationUtil.isNotificationEnabled(MainApplication.getInstance()));
        }
    }

    /**
     * 页面跳转
     *
     * @param page_info 参数信息
     */
    @ReactMethod
    public void openPage(final ReadableMap page_info) {
        // The bundle building and navigation run later on the UI thread. This catch sees only
        // failures while posting the Runnable.
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    // 把info转为bundle
                    for (Map.Entry<String, Object> entry : page_info.toHashMap().entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();


                        // Strings, Integers, Booleans, Floats and Longs keep their types. Anything
                        // else, such as the Double that toHashMap yields for JS numbers or a
                        // nested map, is stored as its toString, and null stays a null string. For
                        // example, {page: "a", id: 3} gives page="a" and id="3.0".
                        if (value instanceof String) {
                            bundle.putString(key, (String) value);
                            MLogUtil.printLong("key=" + key + "===" + value);

                        } else if (value instanceof Integer) {
                            bundle.putInt(key, (int) value);
                        } else if (value instanceof Boolean) {
                            bundle.putBoolean(key, (boolean) value);
                        } else if (value instanceof Float) {
                            bundle.putFloat(key, (float) value);
                        } else if (value instanceof Long) {
                            bundle.putLong(key, (long) value);
                        } else {
                            bundle.putString(key, value == null ? null : value.toString());
                        }
                    }
                    // Every request opens OriginLoginActivity. The whole map travels as the nested
                    // bundle under the "originBundle" extra.
                    Intent intent = new Intent(getActivity(), OriginLoginActivity.class);
                    intent.putExtra("originBundle", bundle);

                    // The overridePendingTransition call must come right after startActivity to
                    // apply its enter and exit animations to this launch.
                    getActivity().startActivity(intent);
                    // 设置跳转动画
                    getActivity().overridePendingTransition(R.anim.activity_in_enter, R.anim.activity_out_enter);
                }
            });


        } catch (Exception e) {
            MLogUtil.printLong("openPager报错-" + e.getMessage());
        }
    }


    @ReactMethod
    public void shareUrl(final String title, final String url,
                         final String description, final Callback callback) {

        // The arguments are reordered for the dialog, which takes url before title and
        // description.
        ShareUrlDialog shareUrlDialog = new ShareUrlDialog(getActivity());
        shareUrlDialog.showShare(getActivity(), url, title, description);

    }

    @ReactMethod
    public void isValidNetWork(Callback callback) {
        // Passes the network check result as the single callback argument.
        callback.invoke(HttpCacheInterceptor.isNetworkAvailable());
    }

    @ReactMethod
    public void cleanCache() {

        // Clears the cache through CacheUtil using the current activity.
        CacheUtil.clearAllCache(getActivity());
    }

    @ReactMethod
    public void getCacheSize(Callback callback) {
        // Passes the size as the string formatted by CacheUtil.
        String cacheSize = CacheUtil.getCacheSize();
        callback.invoke(cacheSize);
    }

    @ReactMethod
    public void showImagePicker(boolean cropImg, Callback callback) {
        // The picker activity receives the callback and reports the chosen image itself. cropImg
        // is passed through unchanged.
        PictureSelectorActivity.start(getActivity(), cropImg, callback);
    }

    /**
     * AES加密，结果为Base64字符串
     *
     * @param data
     * @param password
     * @param phormise
     */
    @ReactMethod
    public void AESEncrypt(String data, String password, Promise phormise) {
        // Both strings are turned into bytes with the platform default charset, encrypted by
        // AESUtil, then Base64-encoded. The promise resolves with {result: base64Text}, and any
        // exception rejects it with E_LAYOUT_ERROR.
        try {
            byte[] res = AESUtil.encrypt(data.getBytes(), password.getBytes());
            BASE64Encoder base64Encoder = new BASE64Encoder();
            String str = base64Encoder.encode(res);
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("result", str);
            phormise.resolve(writableMap);
        } catch (Exception e) {
            phormise.reject(E_LAYOUT_ERROR, e);
            e.printStackTrace();
        }
    }

    /**
     * AES解密，输入为Base64字符串
     *
     * @param data
     * @param password
     * @param phormise
     */
    @ReactMethod
    public void AESDecrypt(String data, String password, Promise phormise) {
        try {
            // Reverses AESEncrypt: Base64 DEFAULT decoding, AES decryption with the password
            // bytes, then a string in the default charset. Malformed Base64 or a wrong key throws
            // and rejects the promise.
            byte[] dest = Base64.decode(data, Base64.DEFAULT);
            byte[] res = AESUtil.decrypt(dest, password.getBytes());
            String str = new String(res);
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("result", str);
            phormise.resolve(writableMap);
        } catch (Exception e) {
            phormise.reject(E_LAYOUT_ERROR, e);
            e.printStackTrace();
        }
    }


    /**
     * 极光IM SDK 注册登录
     */
    @ReactMethod
    public void IMLogin(String imAccount) {
        // Registration is handled by the JiguangImUtils singleton, using the current activity.
        JiguangImUtils.getInstance().registerIm(this.getActivity(), imAccount);
    }

    /**
     * 极光IM SDK 注销
     */
    @ReactMethod
    public void IMLogout() {
        // Logs out through the same JiguangImUtils singleton used by IMLogin.
        JiguangImUtils.getInstance().logoutIm();
    }

    @ReactMethod
    public void saveUserInfo(String userInfo) {
        // Stores the string as given. DataUtil.getUserInfo, used by loginAfterQueryPlace, reads it
        // back.
        DataUtil.saveUserInfo(userInfo);
    }

    @ReactMethod
    public void inviteFriends() {
        Intent intent = new Intent(getActivity(), InviteFriendActivity.class);
        getActivity().startActivity(intent);
    }

    @ReactMethod
    public void openQQ(String number) {
        ToolsUtil.openQqChat(getActivity(), number);
    }

    /**
     * 添加联系人
     *
     * @param number 添加联系人号码
     */
    @ReactMethod
    public void openContactEdit(String name, String number) {
        try {
            // The number and name travel as the add_contact extras, with a fixed title and the
            // type "h5_add". Any launch exception is only logged.
            Intent intent = new Intent(getActivity(), AddContactActivity.class);
            intent.putExtra("titleType", "新增联系人");
            intent.putExtra("add_contact_number", number);
            intent.putExtra("add_contact_type", "h5_add");
            intent.putExtra("add_contact_name", name);
            getActivity().startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "openContactDetails: ---->e " + e);
        }
    }

    /**
     * 查看联系人详情
     *
     * @param number 联系人号码
     */
    @ReactMethod
    public void openContactDetails(String number) {
        try {
            // The jump type "vphone" and the number travel as extras. Any launch exception is only
            // logged.
            Intent intent = new Intent(getActivity(), ContactInfoActivity.class);
            intent.putExtra("jumpType", "vphone");
            intent.putExtra("jumpPhoneNumber", number);
            getActivity().startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "openContactDetails: ---->e " + e);
        }
    }

    // js调用原生弹窗
    @ReactMethod
    public void showAlertView(ReadableMap obj, Promise phormise) {
        // Reads four strings from the map. An exception while building or showing the dialog
        // rejects the promise. Once the dialog is shown, the promise is settled only from
        // onConfirm.
        try {
            String title = obj.getString("title");
            String massage = obj.getString("message");
            String cancelButtonTitle = obj.getString("cancelButtonTitle");
            String confirmButtonTitle = obj.getString("confirmButtonTitle");
            CustomDialog customDialog = new CustomDialog(getActivity(), title, massage, cancelButtonTitle, confirmButtonTitle);
            customDialog.setListener(new CustomDialog.OnDialogListener() {
                @Override
                public void onConfirm(boolean isRight) {
                    WritableMap writableMap = Arguments.createMap();
                    // If either button title is empty, the result is always "0". Otherwise the
                    // right button gives "0" and the left gives "1". For example, with cancel "取消"
                    // and confirm "确定", tapping the right button resolves {buttonIndex: "0"}.
                    if (TextUtils.isEmpty(confirmButtonTitle) || TextUtils.isEmpty(cancelButtonTitle)) {
                        writableMap.putString("buttonIndex", "0");
                    } else {
                        writableMap.putString("buttonIndex", isRight ? "0" : "1");
                    }
                    phormise.resolve(writableMap);
                }
            });
            customDialog.show();

        } catch (Exception e) {
            phormise.reject(E_LAYOUT_ERROR, e);
        }
    }


    @ReactMethod
    public void setSoftInputAdjustResize(boolean softInputAdjustResize) {
        try {
            // The window's soft input mode has to be changed on the UI thread, so the change is
            // posted to it.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //在主线程里面处理 UI
                    Window window = getActivity().getWindow();
                    // true selects ADJUST_RESIZE and false selects ADJUST_NOTHING.
                    // setSoftInputMode replaces the window's whole soft input mode value.
                    if (softInputAdjustResize) {

                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    } else {
                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    @ReactMethod
    public void changeTabbarVisible(boolean visible) {
        // Posted on RxBus as a ViewEvent built from the visible flag and 1, for ViewEvent
        // subscribers to apply.
        RxBus.getDefault().post(new ViewEvent(visible, 1));
    }


    @ReactMethod
    public void showLoading(String message, int cancelable) {
        try {
            // Any existing dialog is dismissed and dropped before a new one is built, so repeated
            // calls never stack dialogs.
            if (null != dialog) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
            }
            // cancelable 0 makes the dialog non-cancelable. Any other value, such as 1 or -1,
            // makes it cancelable.
            dialog = new RNProgressDialog(getActivity(), message, cancelable == 0 ? false : true);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void hideLoading() {
        // Calling this with no dialog does nothing. Dismiss errors are ignored, and the finally
        // block always clears the reference so the next showLoading starts fresh.
        if (null != dialog) {
            try {
                dialog.dismiss();
            } catch (Exception e) {

            } finally {
                dialog = null;
            }
        }
    }


    @ReactMethod
    public void showRedPoint(int showRedPoint, int tabIndex, boolean visible) {

        MLogUtil.printLong("消息红点：tabIndex=" + tabIndex + "value=" + showRedPoint + "isShowValue=" + visible);
        // All three values are forwarded unchanged in a RedPointEvent on RxBus.
        RxBus.getDefault().post(new RedPointEvent(showRedPoint, tabIndex, visible));
    }

    @ReactMethod
    public void saveUrlImageToPhone(String data, Callback callback) {
        //xxpermission储存权限

        XXPermissions.with(getActivity())
                .permission(Permission.Group.STORAGE)
                .request(new OnPermission() {
                    // The image is saved only when every requested storage permission is granted.
                    // A partial grant (all false) saves nothing.
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {

                        if (all) {
                            ImageUtils.saveImageFromUrl(getActivity(), data, callback);
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // A permission tip is shown only when quick is true. Other denials show
                        // nothing.
                        if (quick) {
                            ToastUtil.showPermissionTip(getActivity());
                        }
                    }
                })
        ;


    }

    /**
     * 获取状态栏高度
     *
     * @param callback
     */
    @ReactMethod
    public void statusBarHeight(Callback callback) {
        // Uses the application context, so it works even when no activity is attached.
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getReactApplicationContext());
        callback.invoke(statusBarHeight);
    }

    /**
     * 设置是否监听返回键
     *
     * @param canPop
     */
    @ReactMethod
    public void listenerBackKeyPress(Boolean canPop) {
        // Sets a static flag on NewMainActivity that is shared by every instance. The last call
        // wins.
        NewMainActivity.backKeyHandledByRn = canPop;
    }

    @ReactMethod
    public void pop() {
        MLogUtil.printLong("推送调试:RN调用pop Method");
        // Closing is left to whichever subscriber handles FinishOriginLoginPagerEvent on EventBus.
        EventBus.getDefault().post(new FinishOriginLoginPagerEvent());
    }

    @ReactMethod
    public void showVGuideTip() {
        EventBus.getDefault().post(new DialEvent(102));
    }

    @ReactMethod
    public void openCardExam() {
        Intent intent = new Intent(getActivity(), CardExamActivity.class);
        getActivity().startActivity(intent);
    }

    @ReactMethod
    public void goToDial(String type, String imAccount) {
        // Only the type string is placed in the DialEvent, together with code 103.
        EventBus.getDefault().post(new DialEvent(103, type));
    }

    /**
     * rn跳转网页 显示页面
     *
     * @param title
     * @param url
     */
    @ReactMethod
    public void openWebView(String title, String url) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        // The title and url extras are chained on the same Intent before launch.
        intent.putExtra("title", title).putExtra("url", url);
        getActivity().startActivity(intent);
    }

    // 文件打开预览
    @ReactMethod
    public void openFilePreview(String title, String url) {
        Intent intent = new Intent(getActivity(), WordFilePreviewActivity.class);
        intent.putExtra("title", title);
        // The URL goes under the extra key "fileUrl", unlike openWebView, which uses "url".
        intent.putExtra("fileUrl", url);
        getActivity().startActivity(intent);
    }

    // 开启系统默认浏览器
    @ReactMethod
    public void openSystemWeb(String url) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The URL string is parsed as given, and the system picks the app that handles ACTION_VIEW
        // for it.
        intent.setData(Uri.parse(url));
        getActivity().startActivity(intent);

    }

    /**
     * 导航跳转链接
     *
     * @param url
     */
    @ReactMethod
    public void startApp(String url) {
        // Unlike openSystemWeb, launch failures here, such as no app handling the URI, are caught
        // and printed.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新下载
     *
     * @param url
     */
    @ReactMethod
    public void updateApp(String url) {
        // AppUpdater is created with the current activity and the download URL, and is started at
        // once.
        new AppUpdater(getActivity(), url).start();
    }

    /**
     * 跳转到指定的Tab
     *
     * @param position Tab的位置
     */
    @ReactMethod
    public void jumpToIndexTab(int position) {
        // Posted on RxBus as a ViewEvent built from 0 and the target position.
        RxBus.getDefault().post(new ViewEvent(0, position));
    }

    @ReactMethod
    public void jumpToVPhoneIndexTab(int position) {
        // The tab position is forwarded unchanged in a VPhoneTabEvent on RxBus.
        RxBus.getDefault().post(new VPhoneTabEvent(position));
    }

    @ReactMethod
    public void refreshVNameCard() {
        MLogUtil.printLongWithTag(TAG, "已完成实名认证，发送刷新名片界面广播。");
        // The attribution query starts before the card refresh event is posted.
        loginAfterQueryPlace();
        EventBus.getDefault().post(CardMessageEvent.getInstance(101));
    }

    @ReactMethod
    public void openScan(int type, Callback callback) {
        // The scan activity receives type and callback and reports the scan result itself.
        CardScanActivity.startCardScan(getActivity(), type, callback);
    }

    @ReactMethod
    public void exit() {
        // Ends the whole process at once with status 0. No activity lifecycle callbacks run
        // afterward.
        System.exit(0);
    }

    @ReactMethod
    public void log(String content) {

        // Writes JS-supplied text to the native log through MLogUtil.
        MLogUtil.printLong(content);
    }

    //自定义桌面角标
    @ReactMethod
    public void setBadgeNumber(int number) {
        // Sets the launcher icon badge to the given count.
        DesktopCornerUtil.updateBadge(number);
    }

    /**
     * 获取短信验证码广播监听（开启、关闭）
     */
    @ReactMethod
    public void regirsterSmsObserver() {
        // Starts SMS listening tied to the current activity. It is paired with
        // unregirsterSmsObserver, which stops it for the same activity.
        SMSUtil.startSmsListening(getActivity());
    }

    @ReactMethod
    public void unregirsterSmsObserver() {
        SMSUtil.stopSmsListening(getActivity());
    }

    @ReactMethod
    public void toComment() {
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void goToNotificationSetting() {
        NotificationUtil.openNotificationSettings(getActivity());
    }


    // 打开广告链接
    @ReactMethod
    public void openAdvertisementUrl(String adName, String url) {
        // ADOpenHelper's singleton decides how to open the ad URL from the current activity.
        ADOpenHelper.getInstance().openAd(getActivity(), adName, url);
    }

    // RN 登录结果
    @ReactMethod
    public void onRNLoginResult(boolean result) {
        // Passes the JS login outcome to ADOpenHelper's onLoginFinished.
        ADOpenHelper.getInstance().onLoginFinished(result);
    }

    // 腾讯 IM 发送文字消息
    public void sendImMsg(String imAccount, ReadableArray array) {
        // Sends each array element as a separate Tencent IM C2C text message. It has no
        // @ReactMethod, so JS cannot call it directly.
        try {

            ArrayList<Object> memArray = array.toArrayList();
            for (Object msg :
                    memArray) {
                String message = msg.toString();

                // Each message gets its own callback, which only logs success, or the error code
                // and description.
                V2TIMManager.getInstance().sendC2CTextMessage(imAccount, message, new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        Log.i("im", "腾讯IM 发送消息 发送成功");
                    }

                    @Override
                    public void onError(int code, String desc) {
                        Log.i("im", "腾讯IM 发送消息 错误码" + code);
                        Log.i("im", "腾讯IM 发送消息 错误描述" + desc);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
