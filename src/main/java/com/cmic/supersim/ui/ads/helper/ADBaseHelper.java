/*
 * Opens the detail page for a splash or popup ad bean. It reads the bean's name and link and hands
 * them to the ADOpenHelper singleton, and subclasses inherit handleAdClick.
 */
package com.cmic.supersim.ui.ads.helper;

import android.content.Context;

import com.cmic.supersim.greendaobean.ads.DBPopupADBean;
import com.cmic.supersim.greendaobean.ads.DBSplashADBean;

public class ADBaseHelper {

    /** 跳转到对应的广告详情页 */
    public void handleAdClick(Context context, Object bean) {
        String titleName = "";
        String link = "";

        if (bean instanceof DBSplashADBean) {
            DBSplashADBean adBean = (DBSplashADBean) bean;
            titleName = adBean.getName();
            link = adBean.getLink();

        } else if (bean instanceof DBPopupADBean) {
            DBPopupADBean adBean = (DBPopupADBean) bean;
            titleName = adBean.getName();
            link = adBean.getLink();
        }
        // Any other bean type leaves both strings empty. openAd then returns at its empty-link
        // check, so nothing opens.
        ADOpenHelper.getInstance().openAd(context, titleName, link);
    }

}
