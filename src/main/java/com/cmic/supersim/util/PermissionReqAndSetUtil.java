/*
 * Requests runtime permissions through XXPermissions and settles a React Native promise with the
 * outcome.
 */
package com.cmic.supersim.util;

import android.app.Activity;

import com.cmic.supersim.activity.middle.SettingMiddleActivity;
import com.facebook.react.bridge.Promise;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class PermissionReqAndSetUtil {

  /**
   * 原生权限请求，适用于具备原生权限request的
   */
  public static void checkAndRequest(Activity activity, Promise promise, String... permissions){
    XXPermissions.with(activity).permission(permissions).request(new OnPermission() {
      @Override
      public void hasPermission(List<String> granted, boolean isAll) {
        // Resolves true only when every requested permission was granted.
        if (isAll) {
          promise.resolve(true);
        }
      }

      @Override
      public void noPermission(List<String> denied, boolean quick) {
        // On a quick denial the promise is passed to SettingMiddleActivity, which settles it;
        // otherwise it resolves false.
        if (quick) {
          SettingMiddleActivity.start(activity,promise,permissions);
        }else{
          promise.resolve(false);
        }
      }
    });
  }
}
