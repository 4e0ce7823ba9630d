/*
 * Holds the result of a card scan: status fields plus name, company, address, job title, phones
 * and emails that may arrive encrypted. While isNeedDecode is true, its default, the convenience
 * getters pass the stored value through AESUtil.decryptString before use; getEmailAddr,
 * getJobTitle and getPhones return the stored text unchanged. Phones are stored as a JSON list of
 * PhoneTypeBean and emails as a comma-separated string. tobeMainContactBean builds a contact from
 * the decrypted and split values, while tobeOneMap builds a React Native map that mixes decrypted
 * getters with raw ones.
 */
package com.cmic.supersim.bean;

import android.text.TextUtils;

import com.cmic.supersim.bean.card.PhoneTypeBean;
import com.cmic.supersim.db.contact.ContactEmailBean;
import com.cmic.supersim.db.contact.ContactsListNumberBean;
import com.cmic.supersim.db.contact.MainContactBean;
import com.cmic.supersim.util.AESUtil;
import com.cmic.supersim.util.GsonUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScanCardInfo implements Serializable {
    private String resultCode;// 返回码
    private String resultDesc;// 返回码值说明
    private String secondaryMsg;// 返回码描述
    private String name;// 姓名
    private String companyName;// 公司名称
    private String companyAddr;// 公司地址
    private String jobTitle;// 职位
    private String phones; // 电话号码
    private String emailAddr; //邮件地址


    private boolean success;// 请求是否成功
    /**
     * Starts true, so every decrypting getter decrypts unless setNeedDecode(false) is called
     * first.
     */
    private boolean isNeedDecode = true;


    public String getCompanyAddr() {
        if(isNeedDecode){
            return AESUtil.decryptString(companyAddr);
        }
        return companyAddr;
    }

    public String getCompanyName() {
        if(isNeedDecode){
            return AESUtil.decryptString(companyName);
        }

        return companyName;
    }

    public String getEmailAddr() {
        return emailAddr;
    }

    public ArrayList<String> getEmailAddrArray() {
        ArrayList<String> addrArray = new ArrayList<>();
        String emails = isNeedDecode ? AESUtil.decryptString(emailAddr):emailAddr;
        if (!TextUtils.isEmpty(emails)) {
            String[] splitEmails = emails.split(",");
            for (int i = 0; i < splitEmails.length; i++) {
                addrArray.add(splitEmails[i]);
            }
        }
        return addrArray;
    }


    public String getJobTitle() {
        return jobTitle;
    }

    /*
     * 解密并去掉 ","
     * */
    public String getJobTitleStr() {
        // Commas are removed by splitting and concatenating the pieces, so "Manager,Sales" becomes
        // "ManagerSales". An empty or null value yields "".
        String jobTitleDecrypt = isNeedDecode ? AESUtil.decryptString(jobTitle):jobTitle;

        String jobTitleStr = "";
        if (!TextUtils.isEmpty(jobTitleDecrypt)) {
            String[] splitJobTitle = jobTitleDecrypt.split(",");
            for (int i = 0; i < splitJobTitle.length; i++) {
                jobTitleStr += splitJobTitle[i];
            }
        }
        return jobTitleStr;
    }


    public String getName() {
        if(isNeedDecode){
            return AESUtil.decryptString(name);
        }

        return name;
    }

    public List<PhoneTypeBean> getPhoneArray() {
        // The decrypted text is parsed as a JSON array of PhoneTypeBean through GsonUtil. The
        // anonymous TypeToken subclass keeps the generic list type available at runtime. Blank
        // text gives a new empty list.
        String phoneDecrypt = isNeedDecode ? AESUtil.decryptString(phones):phones;
        if (!TextUtils.isEmpty(phoneDecrypt)) {
            List<PhoneTypeBean> list = GsonUtil.fromJson(phoneDecrypt, new TypeToken<List<PhoneTypeBean>>() {
            });
            return list;
        }
        return new ArrayList<>();
    }

    public String getPhones() {
        return phones;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public String getSecondaryMsg() {
        return secondaryMsg;
    }

    public boolean isNeedDecode() {
        return isNeedDecode;
    }

    public boolean isSuccess() {

        // Needs both the success flag and a result code of exactly "0000"; either one alone gives
        // false.
        return success && TextUtils.equals("0000",resultCode);
    }

    public void setCompanyAddr(String companyAddr) {
        this.companyAddr = companyAddr;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setEmailAddr(String emailAddr) {
        this.emailAddr = emailAddr;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedDecode(boolean needDecode) {
        isNeedDecode = needDecode;
    }

    public void setPhones(String phones) {
        this.phones = phones;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public void setSecondaryMsg(String secondaryMsg) {
        this.secondaryMsg = secondaryMsg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * 转化成MainContactBean
     *
     * @return contactBean
     */
    public MainContactBean tobeMainContactBean() {
        // Uses the decrypting getters, so the contact gets plain text when isNeedDecode is true.
        MainContactBean mainContactBean = new MainContactBean();
        mainContactBean.setName(getName());
        mainContactBean.setCompany(getCompanyName());
        mainContactBean.setPosition(getJobTitleStr());

        List<PhoneTypeBean> phoneArray = getPhoneArray();
        List<ContactsListNumberBean> contractListNumbers = new ArrayList<>();
        // Each phone becomes a number entry whose type is the phone type id as a string; for
        // example, id 2 gives "2".
        for (PhoneTypeBean phoneTypeBean : phoneArray) {
            ContactsListNumberBean numberBean = new ContactsListNumberBean();
            numberBean.setNumber(phoneTypeBean.getPhone());
            numberBean.setType(String.valueOf(phoneTypeBean.getPhoneTypeId()));

            contractListNumbers.add(numberBean);
        }
        mainContactBean.setMContractListNumber(contractListNumbers);

        List<String> emailAddrArray = getEmailAddrArray();
        List<ContactEmailBean> emailBeans = new ArrayList<>();
        for (String email : emailAddrArray) {
            ContactEmailBean emailBean = new ContactEmailBean();
            emailBean.setEmailAddress(email);
            emailBeans.add(emailBean);
        }

        // When there are no emails, the contact gets null rather than an empty list.
        mainContactBean.setMContactEmailBean(emailBeans.size() ==0 ? null:emailBeans);

        return mainContactBean;
    }

    public WritableMap tobeOneMap() {
        WritableMap datas = Arguments.createMap();
        // The top-level map is tagged with type "2". Only the name goes into the nested "card"
        // map; the other fields sit beside it at the top level.
        datas.putString("type", "2");

        WritableMap one = Arguments.createMap();
        one.putString("name", getName());
        datas.putString("companyName", getCompanyName());

        // jobTitle, emailAddr and phones come from the raw getters, so they are put in their
        // stored form whatever isNeedDecode is. Company name and address, by contrast, are
        // decrypted.
        datas.putString("jobTitle", getJobTitle());
        datas.putString("companyAddr", getCompanyAddr());
        datas.putString("emailAddr", getEmailAddr());
        datas.putString("phones", getPhones());

        datas.putMap("card", one);

        return datas;
    }


}
