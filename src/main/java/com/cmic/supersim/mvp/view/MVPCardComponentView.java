/*
 * Callbacks a card view implements to receive results, errors, info and status, each as a result
 * string plus a timestamp string.
 */
package com.cmic.supersim.mvp.view;

import com.cmic.supersim.mvpbase.BaseView;

/**
 * 插卡组件的网络请求的显示
 */
public interface MVPCardComponentView extends BaseView{

    void showCardResult(String result, String timeStamp);

    void showCardError(String result, String timeStamp);

    void showCardInfo(String result, String timeStamp);

    void showCardStatus(String result, String timeStamp);
}
