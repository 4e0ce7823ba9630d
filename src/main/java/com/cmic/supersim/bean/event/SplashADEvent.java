/*
 * Wraps one DBSplashADBean that is set only in the constructor and read through getSplashAD.
 */
package com.cmic.supersim.bean.event;

import com.cmic.supersim.greendaobean.ads.DBSplashADBean;

public class SplashADEvent {

    private DBSplashADBean splashAD;

    public SplashADEvent(DBSplashADBean splashAD) {
        this.splashAD = splashAD;
    }

    public DBSplashADBean getSplashAD() {
        return splashAD;
    }
}
