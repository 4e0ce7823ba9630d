/*
 * Same layered shape as ApplyCloudCertBean: an outer wrapper, then contractRoot, then head and
 * body. The body additionally carries a certId string next to the result codes and the success
 * flag. All members are plain accessors with no checks. An unset level stays null, and an unset
 * success or respTime reads false or 0.
 */
package com.cmic.supersim.bean;

public class ApplySIMCertBean {

    private ContractRootBean contractRoot;

    public ContractRootBean getContractRoot() {
        return contractRoot;
    }

    public void setContractRoot(ContractRootBean contractRoot) {
        this.contractRoot = contractRoot;
    }

    /**
     * Holds a head and a body, each set separately. Neither is created by default.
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
         * The result body. certId is an independent string field, and nothing here requires it to
         * be present when success is true.
         */
        public static class BodyBean {

            /**
             * Null until setCertId is called. No format is enforced.
             */
            private String certId;
            private String resultCode;
            private String resultDesc;
            private String secondaryMsg;
            private String secondaryResultCode;
            /**
             * Primitive boolean, so it reads false until setSuccess(true) is called.
             */
            private boolean success;



            public String getCertId() {
                return certId;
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

            public void setCertId(String certId) {
                this.certId = certId;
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
         * Same three fields as ApplyCloudCertBean.HeadBean. respTime is held as a long number
         * rather than text.
         */
        public static class HeadBean {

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
