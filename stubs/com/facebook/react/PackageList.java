// Stand-in for the com.facebook.react.PackageList that React Native's tooling generates from the app's npm
// packages. No npm packages are linked here, so the list starts empty; the caller adds the app's own package.
package com.facebook.react;

import android.app.Application;

import java.util.ArrayList;

public class PackageList {

    public PackageList(Application application) {
    }

    public ArrayList<ReactPackage> getPackages() {
        // Always empty; React Native's generated list includes MainReactPackage.
        return new ArrayList<>();
    }
}
