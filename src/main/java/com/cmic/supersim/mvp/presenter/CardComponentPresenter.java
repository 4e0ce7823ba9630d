/*
 * Declares the card requests a view-bound presenter sends: one keyed only by certId, and one
 * taking txId, imsi, realname, sfz and iccid.
 */
package com.cmic.supersim.mvp.presenter;

import android.content.Context;

import com.cmic.supersim.mvp.view.MVPCardComponentView;
import com.cmic.supersim.mvpbase.BasePresenter;

/**
 * 插卡组件的发送数据处理
 */
public interface CardComponentPresenter extends BasePresenter<MVPCardComponentView>{
    void fetchCard(String certId, Context context);

    void fetchCardWithDetails(String txId, String imsi, String realname, String sfz,
                              String iccid, Context context);
}
