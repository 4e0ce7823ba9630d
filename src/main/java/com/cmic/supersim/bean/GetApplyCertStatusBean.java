/*
 * Holds a reply split into a head (response time, signature, transaction id) and a body (result
 * codes, descriptions and a success flag) under one root object. Every level is a plain mutable
 * holder with no checks, so unset objects read as null, the flag as false and the time as 0.
 * Reading the body or head therefore means checking getContractRoot() and then the nested object
 * for null.
 */
package com.cmic.supersim.bean;

/**
 * 获取申请证书状态的返回实体
 */

public class GetApplyCertStatusBean {

    private ContractRootBean contractRoot;

    public ContractRootBean getContractRoot() {
        return contractRoot;
    }

    public void setContractRoot(ContractRootBean contractRoot) {
        this.contractRoot = contractRoot;
    }

    /**
     * Groups the head and body of the reply; either stays null until set, independently of the
     * other.
     */
    public static class ContractRootBean {

        private BodyBean body;
        private HeadBean head;

        public BodyBean getBody() {
            return body;
        }

        public void setBody(BodyBean body) {
            this.body = body;
        }

        public HeadBean getHead() {
            return head;
        }

        public void setHead(HeadBean head) {
            this.head = head;
        }

        public static class BodyBean {

            /**
             * resultCode and secondaryResultCode are independent strings, and nothing here keeps
             * them or the descriptions consistent with success.
             */
            private String resultCode;
            private String resultDesc;
            private String secondaryMsg;
            private String secondaryResultCode;
            /**
             * Defaults to false, so a reply that never set it reads as unsuccessful.
             */
            private boolean success;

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

            public String getSecondaryMsg() {
                return secondaryMsg;
            }

            public void setSecondaryMsg(String secondaryMsg) {
                this.secondaryMsg = secondaryMsg;
            }

            public String getSecondaryResultCode() {
                return secondaryResultCode;
            }

            public void setSecondaryResultCode(String secondaryResultCode) {
                this.secondaryResultCode = secondaryResultCode;
            }

            public boolean isSuccess() {
                return success;
            }

            public void setSuccess(boolean success) {
                this.success = success;
            }
        }

        public static class HeadBean {

            /**
             * Stays 0 until set; this class does not fix its unit.
             */
            private long respTime;
            private String sign;
            private String transactionId;

            public long getRespTime() {
                return respTime;
            }

            public void setRespTime(long respTime) {
                this.respTime = respTime;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public String getTransactionId() {
                return transactionId;
            }

            public void setTransactionId(String transactionId) {
                this.transactionId = transactionId;
            }
        }
    }
}
