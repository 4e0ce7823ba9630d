/*
 * Holds a nested result object. The outer bean wraps a ContractRootBean, which holds a head
 * (response time, sign, transaction id) and a body (result codes, descriptions and a success
 * flag). Every level is a plain field with a getter and setter. Nothing is validated or derived,
 * so a caller reading body or head must expect null wherever a level was never set.
 */
package com.cmic.supersim.bean;

public class ApplyCloudCertBean {

    private ContractRootBean contractRoot;

    public ContractRootBean getContractRoot() {
        return contractRoot;
    }

    public void setContractRoot(ContractRootBean contractRoot) {
        this.contractRoot = contractRoot;
    }

    /**
     * Keeps head and body as independent references. Either may be null, and callers should check
     * before reading nested values.
     */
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

        /**
         * Carries the outcome of the call. Nothing ties success to resultCode, so the code keeps
         * them as two separate facts.
         */
        public static class BodyBean {

            private String resultCode;
            private String resultDesc;
            private String secondaryMsg;
            private String secondaryResultCode;
            /**
             * Primitive boolean, so it reads false when never set.
             */
            private boolean success;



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

        /**
         * Metadata accompanying the body. respTime is a long here, while CardComponentBean's head
         * stores the same name as a String.
         */
        public static class HeadBean {

            /**
             * Defaults to 0 when never assigned.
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
