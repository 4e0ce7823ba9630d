/*
 * Registers the app's native modules and view managers with React Native. When React Native
 * queries this package, createNativeModules builds one instance of each of six modules around the
 * given context, and createViewManagers supplies two bubble view managers. Both lists are built
 * fresh on each call.
 */
package com.cmic.supersim.react;

import com.cmic.supersim.module.DBModule;
import com.cmic.supersim.module.PermissionModule;
import com.cmic.supersim.module.PhoneModule;
import com.cmic.supersim.module.SimSignModule;
import com.cmic.supersim.module.ToolsModule;
import com.cmic.supersim.module.UdataModule;
import com.cmic.supersim.rnwidget.MsgBubbleView;
import com.cmic.supersim.rnwidget.MsgRedBubbleView;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 应用自己的原生模块与原生控件
 */
public class SimReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // Every module receives the same ReactApplicationContext that React Native passes in.
        modules.add(new DBModule(reactContext));
        modules.add(new PhoneModule(reactContext));
        modules.add(new ToolsModule(reactContext));
        modules.add(new PermissionModule(reactContext));
        modules.add(new SimSignModule(reactContext));
        modules.add(new UdataModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Arrays.asList is copied into an ArrayList, so the returned list can be resized instead
        // of being fixed-size.
        return new ArrayList<ViewManager>(Arrays.asList(new MsgBubbleView(), new MsgRedBubbleView()));
    }
}
