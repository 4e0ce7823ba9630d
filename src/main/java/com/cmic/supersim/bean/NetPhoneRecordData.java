package com.cmic.supersim.bean;

import java.util.List;

/**
 * Body of the reply listing the user's calls that carried a card message, matched against the
 * local call log by call time and phone numbers.
 */
public class NetPhoneRecordData {

    /**
     * A reply without success reads as false.
     */
    private boolean success;
    /**
     * May be null; check before iterating.
     */
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * callTime, phone and callPhone are the values matched against the local call log, so keep
         * them exactly as received.
         */
        private String callTime;
        private String phone;
        private String callPhone;
        private String messageId;
        private String realName;
        private String content;
        private String originalSIMSendResultDesc;

        public String getCallTime() {
            return callTime;
        }

        public String getPhone() {
            return phone;
        }

        public String getCallPhone() {
            return callPhone;
        }

        public String getMessageId() {
            return messageId;
        }

        public String getRealName() {
            return realName;
        }

        public String getContent() {
            return content;
        }

        public String getOriginalSIMSendResultDesc() {
            return originalSIMSendResultDesc;
        }
    }
}
