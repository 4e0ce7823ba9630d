/*
 * Models the reply to a card sync call: the common result header, a status and statusDesc, four
 * template strings with two int lengths, and a list of CardListBean entries. Each value is stored
 * only by its setter and returned unchanged; getCardList hands back the stored list itself, not a
 * copy. CardListBean holds one card's sign, message id and name, string flags and two untyped
 * lists, and both classes print every field in toString for logging.
 */
package com.cmic.supersim.bean.card;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 主要用于彩印名片，同步卡接口的返回实体类
 */
public class VCardSyncResultBean {
    private String resultCode;
    private String resultDesc;
    private boolean success;
    private Object secondaryMsg;
    private Object secondaryResultCode;
    private String status;
    private String statusDesc;
    /**
     * cmppTemplate and otherTemplate are separate strings with no link between them in this class;
     * neither is parsed or checked here.
     */
    private String cmppTemplate;
    private String otherTemplate;
    /**
     * Each custom template has its own int length field with its own setter, so the stored length
     * is never computed from the string and can differ from length(); for example
     * customCmppTemplate "abc" with customCmppTemplateLength 0 is kept as is.
     */
    private String customCmppTemplate;
    private int customCmppTemplateLength;
    private String customOtherTemplate;
    private int customOtherTemplateLength;
    /**
     * Null until setCardList runs; callers must check for null before looping.
     */
    private List<CardListBean> cardList;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Object getSecondaryMsg() {
        return secondaryMsg;
    }

    public void setSecondaryMsg(Object secondaryMsg) {
        this.secondaryMsg = secondaryMsg;
    }

    public Object getSecondaryResultCode() {
        return secondaryResultCode;
    }

    public void setSecondaryResultCode(Object secondaryResultCode) {
        this.secondaryResultCode = secondaryResultCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getCmppTemplate() {
        return cmppTemplate;
    }

    public void setCmppTemplate(String cmppTemplate) {
        this.cmppTemplate = cmppTemplate;
    }

    public String getOtherTemplate() {
        return otherTemplate;
    }

    public void setOtherTemplate(String otherTemplate) {
        this.otherTemplate = otherTemplate;
    }

    public String getCustomCmppTemplate() {
        return customCmppTemplate;
    }

    public void setCustomCmppTemplate(String customCmppTemplate) {
        this.customCmppTemplate = customCmppTemplate;
    }

    public int getCustomCmppTemplateLength() {
        return customCmppTemplateLength;
    }

    public void setCustomCmppTemplateLength(int customCmppTemplateLength) {
        this.customCmppTemplateLength = customCmppTemplateLength;
    }

    public String getCustomOtherTemplate() {
        return customOtherTemplate;
    }

    public void setCustomOtherTemplate(String customOtherTemplate) {
        this.customOtherTemplate = customOtherTemplate;
    }

    public int getCustomOtherTemplateLength() {
        return customOtherTemplateLength;
    }

    public void setCustomOtherTemplateLength(int customOtherTemplateLength) {
        this.customOtherTemplateLength = customOtherTemplateLength;
    }

    public List<CardListBean> getCardList() {
        return cardList;
    }

    public void setCardList(List<CardListBean> cardList) {
        this.cardList = cardList;
    }

    @NotNull
    @Override
    public String toString() {
        // cardList is appended through List.toString, which calls CardListBean.toString for each
        // entry.
        return "VCardSyncResultBean{" +
                "resultCode='" + resultCode + '\'' +
                ", resultDesc='" + resultDesc + '\'' +
                ", success=" + success +
                ", secondaryMsg=" + secondaryMsg +
                ", secondaryResultCode=" + secondaryResultCode +
                ", status='" + status + '\'' +
                ", statusDesc='" + statusDesc + '\'' +
                ", cmppTemplate='" + cmppTemplate + '\'' +
                ", otherTemplate='" + otherTemplate + '\'' +
                ", customCmppTemplate='" + customCmppTemplate + '\'' +
                ", customCmppTemplateLength=" + customCmppTemplateLength +
                ", customOtherTemplate='" + customOtherTemplate + '\'' +
                ", customOtherTemplateLength=" + customOtherTemplateLength +
                ", cardList=" + cardList +
                '}';
    }

    /**
     * One card in the sync reply; every field starts null and is replaced only through its setter.
     */
    public static class CardListBean {
        private String sign;
        private String messageId;
        private String messageName;
        /**
         * isDefault, isModify and sensitiveStatus are Strings here, so compare them with equals,
         * not == and not as numbers; BusCardSyncResultBean.DataBean stores isDefault and
         * sensitiveStatus as ints instead.
         */
        private String isDefault;
        private String isModify;
        private String sensitiveStatus;
        /**
         * contact and group are wildcard lists, so their element type is unknown at compile time
         * and each element must be type-checked before a cast.
         */
        private List<?> contact;
        private List<?> group;

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getMessageId() {
            return messageId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public String getMessageName() {
            return messageName;
        }

        public void setMessageName(String messageName) {
            this.messageName = messageName;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }

        public String getIsModify() {
            return isModify;
        }

        public void setIsModify(String isModify) {
            this.isModify = isModify;
        }

        public String getSensitiveStatus() {
            return sensitiveStatus;
        }

        public void setSensitiveStatus(String sensitiveStatus) {
            this.sensitiveStatus = sensitiveStatus;
        }

        /**
         * Returns the stored list itself with nothing copied or wrapped; through List<?> callers
         * can read elements but cannot add typed ones.
         */
        public List<?> getContact() {
            return contact;
        }

        public void setContact(List<?> contact) {
            this.contact = contact;
        }

        public List<?> getGroup() {
            return group;
        }

        public void setGroup(List<?> group) {
            this.group = group;
        }

        @NotNull
        @Override
        public String toString() {
            // contact and group print through List.toString, so each element's own toString
            // decides the output, and a null list prints as null.
            return "CardListBean{" +
                    "sign='" + sign + '\'' +
                    ", messageId='" + messageId + '\'' +
                    ", messageName='" + messageName + '\'' +
                    ", isDefault='" + isDefault + '\'' +
                    ", isModify='" + isModify + '\'' +
                    ", sensitiveStatus='" + sensitiveStatus + '\'' +
                    ", contact=" + contact +
                    ", group=" + group +
                    '}';
        }
    }
}
