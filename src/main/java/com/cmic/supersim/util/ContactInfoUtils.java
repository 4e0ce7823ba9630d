/*
 * A singleton that opens a message-sending screen hosted by OriginLoginActivity, passing the page
 * description as a Gson JSON string. Both methods build the payload for one recipient with empty
 * message content. They differ in bean type, page name ("sendSimMsg" or "sendMsg") and the setter
 * that holds the recipient list (setRecents or setUserList).
 */
package com.cmic.supersim.util;

import android.app.Activity;

import com.cmic.supersim.activity.OriginLoginActivity;
import com.cmic.supersim.bean.RNNormalBean;
import com.cmic.supersim.bean.RNSimBean;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ContactInfoUtils {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ContactInfoUtils instance;

    private ContactInfoUtils() {}

    public static ContactInfoUtils getInstance() {
        if (instance == null) {
            synchronized (ContactInfoUtils.class) {
                if (instance == null) {
                    instance = new ContactInfoUtils();
                }
            }
        }
        return instance;
    }


    /**
     * 联系人详细--发送短信
     *
     * @param phone 电话号码
     * @param name  联系人姓名
     * @param activity 上下文
     */
    public void  sendSimMessage(String phone, String name, Activity activity) {
        // The recipient appears in three one-element lists: a recipient entry, nameList and
        // phoneList, matched by index 0.
        RNSimBean simBean = new RNSimBean();
        simBean.setPageName("sendSimMsg");
        RNSimBean.SimMessageBean simMessageBean = new RNSimBean.SimMessageBean();
        // An empty content string starts the message body blank.
        simMessageBean.setContent("");
        simBean.setSimMessage(simMessageBean);
        List<RNSimBean.RecentsBean> recentsBeans = new ArrayList<>();
        RNSimBean.RecentsBean recentsBean = new RNSimBean.RecentsBean();
        recentsBean.setName(name);
        recentsBean.setPhone(phone);
        recentsBeans.add(recentsBean);
        simBean.setRecents(recentsBeans);
        List<String> nameList = new ArrayList<>();
        nameList.add(name);
        simBean.setNameList(nameList);
        List<String> phoneList = new ArrayList<>();
        phoneList.add(phone);
        simBean.setPhoneList(phoneList);
        // A new Gson instance serializes the bean through the NBS wrapper, and the JSON string
        // becomes the launch argument.
        OriginLoginActivity.launch(activity, NBSGsonInstrumentation.toJson(new Gson(),simBean));
    }
    /**
     * 联系人详细--发送短信
     *
     * @param phone 电话号码
     * @param name  联系人姓名
     * @param activity 上下文
     */
    public void  sendMessage(String phone, String name, Activity activity) {
        // Same payload shape as sendSimMessage but built from RNNormalBean with page name
        // "sendMsg".
        RNNormalBean normalBean = new RNNormalBean();
        normalBean.setPageName("sendMsg");
        RNNormalBean.SimMessageBean simMessageBean = new RNNormalBean.SimMessageBean();
        simMessageBean.setContent("");
        normalBean.setSimMessage(simMessageBean);
        List<RNNormalBean.RecentsBean> recentsBeans = new ArrayList<>();
        RNNormalBean.RecentsBean recentsBean = new RNNormalBean.RecentsBean();
        recentsBean.setName(name);
        recentsBean.setPhone(phone);
        recentsBeans.add(recentsBean);
        // The recipient list is stored through setUserList here rather than setRecents.
        normalBean.setUserList(recentsBeans);
        List<String> nameList = new ArrayList<>();
        nameList.add(name);
        normalBean.setNameList(nameList);
        List<String> phoneList = new ArrayList<>();
        phoneList.add(phone);
        normalBean.setPhoneList(phoneList);
        OriginLoginActivity.launch(activity, NBSGsonInstrumentation.toJson(new Gson(),normalBean));
    }
}
