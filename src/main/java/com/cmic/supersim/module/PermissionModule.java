/*
 * Exposes permission checks and requests to React Native under the name PermissionModule,
 * answering each call through a Promise. applyAppPermission requests the phone, contacts,
 * call-log, storage and SMS permissions in one XXPermissions request and, once anything is
 * granted, runs UMUtil.init and posts one event on EventBus and one on RxBus. The other methods
 * check or request the call and call-log permissions, and leave the request flow to
 * PermissionReqAndSetUtil.checkAndRequest. Each React method reads the current Activity from the
 * base class.
 */
package com.cmic.supersim.module;

import com.blankj.rxbus.RxBus;
import com.cmic.supersim.MainApplication;
import com.cmic.supersim.base.BaseReactContextBaseJavaModule;
import com.cmic.supersim.bean.InterceptEvent;
import com.cmic.supersim.bean.event.DialEvent;
import com.cmic.supersim.util.PermissionReqAndSetUtil;
import com.cmic.supersim.util.UMUtil;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import javax.annotation.Nonnull;

import org.greenrobot.eventbus.EventBus;

public class PermissionModule extends BaseReactContextBaseJavaModule {


    public PermissionModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        // JavaScript looks the module up by this string, so renaming it breaks every caller on the
        // JS side.
        return "PermissionModule";
    }

    @ReactMethod()
    public void applyAppPermission(Promise promise) {
        XXPermissions.with(getActivity())
                .permission("android.permission.READ_PHONE_STATE")
                .permission("android.permission.READ_CONTACTS")
                .permission("android.permission.WRITE_CONTACTS")
                .permission("android.permission.GET_ACCOUNTS")
                .permission("android.permission.CALL_PHONE")
                .permission("android.permission.READ_CALL_LOG")
                .permission("android.permission.WRITE_CALL_LOG")
                .permission(Permission.Group.STORAGE)
                .permission("android.permission.READ_SMS")
                .permission("android.permission.SEND_SMS")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // The promise resolves here only on a full grant; otherwise it is left to
                        // noPermission. The value is null either way, so JS learns only that the
                        // request finished, not what was granted.
                        if (isAll) {
                            promise.resolve(null);
                        }
                        // These three steps run on any grant, full or partial, and after the
                        // promise has already been resolved.
                        UMUtil.init(getActivity());
                        EventBus.getDefault().post(new DialEvent(104));
                        RxBus.getDefault().post(new InterceptEvent(18, 18));
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // A denial also resolves with null rather than rejecting, so JS cannot
                        // tell denial from success by this promise.
                        promise.resolve(null);
                    }

                });
    }

    @ReactMethod
    public void havaCallAuthAndRequest(Promise promise) {
        // Only CALL_PHONE is checked; the promise is handed on, so its outcome comes from
        // PermissionReqAndSetUtil.
        PermissionReqAndSetUtil.checkAndRequest(getActivity(), promise, "android.permission.CALL_PHONE");
    }

    @ReactMethod
    public void haveCallLogsAuth(Promise promise) {
        // With no Activity attached, the check falls back to the application instance so JS still
        // gets a boolean; true needs both call-log permissions.
        if (getActivity() == null) {
            promise.resolve(XXPermissions.isHasPermission(MainApplication.getInstance(), "android.permission.WRITE_CALL_LOG", "android.permission.READ_CALL_LOG"));
            return;
        }

        promise.resolve(XXPermissions.isHasPermission(getActivity(), "android.permission.WRITE_CALL_LOG", "android.permission.READ_CALL_LOG"));
        return;
    }
    @ReactMethod
    public void haveCallLogsAuthAndRequest(Promise promise) {
        PermissionReqAndSetUtil.checkAndRequest(getActivity(), promise, "android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG");
    }




}
