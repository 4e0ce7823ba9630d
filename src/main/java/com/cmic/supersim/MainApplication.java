/*
 * Runs once per process start and hosts the React Native side of the app. The React host's package
 * list is the autolinked PackageList with SimReactPackage added last. onCreate stores this
 * instance for getInstance, then starts push, loads the SMS net keywords and prepares the X5 web
 * view, in that order.
 */
package com.cmic.supersim;

import android.app.Application;

import com.cmic.supersim.push.PushUtil;
import com.cmic.supersim.react.SimReactPackage;
import com.cmic.supersim.sms.SMSHelper;
import com.cmic.supersim.util.X5WebViewUtil;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    private static MainApplication instance;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public List<ReactPackage> getPackages() {
            List<ReactPackage> packages = new PackageList(MainApplication.this).getPackages();
            packages.add(new SimReactPackage());
            return packages;
        }
    };

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run in onCreate.
        instance = this;
        PushUtil.init(this);
        SMSHelper.getInstance().loadNetKeyword(this);
        X5WebViewUtil.prepare(this);
    }
}
