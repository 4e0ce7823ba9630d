/*
 * Supplies the launch options of a React Native activity from a Bundle held in the delegate and
 * replaced through setLaunchBundle. The bundle has to be set before the delegate starts the React
 * application for it to reach the root component.
 */
package com.cmic.supersim.common;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

public class CommonReactActivityDelegate extends ReactActivityDelegate {

    private Bundle launchBundle;

    public CommonReactActivityDelegate(ReactActivity activity, @Nullable String mainComponentName){
        super(activity, mainComponentName);
        this.launchBundle = launchBundle;
    }

    public void setLaunchBundle(Bundle bd){
        launchBundle = bd;
    }


    @Nullable
    @Override
    protected Bundle getLaunchOptions() {
       // Returns null until setLaunchBundle is called, in which case the root starts with no
       // initial props.
       return launchBundle;
    }

}
