/*
 * Models a keyword query response as nested holders. The root holds a contractRoot, which holds a
 * head and a body. The head carries the response time, sign and transaction id; the body carries a
 * success flag, result codes and messages, and the list of SMSKeywordBean records. The classes
 * only store and return values and check none of them, so any level, including data, stays null
 * until set.
 */
package com.cmic.supersim.bean;

import java.util.List;

public class SMSKeywordResponseBean {

    /**
     * Callers reach the keyword list through getContractRoot().getBody().getData(), and each step
     * may return null.
     */
    private ContractRootBean contractRoot;

    public ContractRootBean getContractRoot() {
        return contractRoot;
    }

    public void setContractRoot(ContractRootBean contractRoot) {
        this.contractRoot = contractRoot;
    }

    public static class ContractRootBean {

        private BodyBean body;

        private HeadBean head;

        public BodyBean getBody() {
            return body;
        }

        public HeadBean getHead() {
            return head;
        }

        public void setBody(BodyBean body) {
            this.body = body;
        }

        public void setHead(HeadBean head) {
            this.head = head;
        }

        public static class BodyBean {
            /**
             * isSuccess returns this flag as-is; unlike ScanCardInfo, no result code is consulted.
             */
            private boolean success;
            private String poster;
            private String resultCode;
            private String resultDesc;
            private String secondaryResultCode;
            private String secondaryMsg;
            /**
             * These are the records that SMSKeywordBeanDao can persist.
             */
            private List<SMSKeywordBean> data;

            public List<SMSKeywordBean> getData() {
                return data;
            }

            public String getPoster() {
                return poster;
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

            public String getSecondaryResultCode() {
                return secondaryResultCode;
            }

            public boolean isSuccess() {
                return success;
            }

            public void setData(List<SMSKeywordBean> data) {
                this.data = data;
            }

            public void setPoster(String poster) {
                this.poster = poster;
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

            public void setSecondaryResultCode(String secondaryResultCode) {
                this.secondaryResultCode = secondaryResultCode;
            }

            public void setSuccess(boolean success) {
                this.success = success;
            }
        }

        public static class HeadBean {
            /**
             * A primitive long, so an unset value reads as 0 rather than null.
             */
            private long respTime;
            private String sign;
            private String transactionId;

            public long getRespTime() {
                return respTime;
            }

            public String getSign() {
                return sign;
            }

            public String getTransactionId() {
                return transactionId;
            }

            public void setRespTime(long respTime) {
                this.respTime = respTime;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public void setTransactionId(String transactionId) {
                this.transactionId = transactionId;
            }
        }
    }
}
