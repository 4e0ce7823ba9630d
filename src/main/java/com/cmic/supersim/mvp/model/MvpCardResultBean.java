/*
 * Holds a card operation response split into a head part and a body part, each a nested static
 * class with plain getters and setters and no validation. The outer class only stores the two
 * parts and creates neither, so getHead and getBody return null until they are set. Its toString
 * nests each part's own toString output, which gives one readable line for logging the whole
 * response.
 */
package com.cmic.supersim.mvp.model;

public class MvpCardResultBean {

    private HeadBean head;
    private BodyBean body;

    public void setHead(HeadBean head) {
        this.head = head;
    }

    public HeadBean getHead() {
        return head;
    }

    /**
     * Concatenation calls the parts' toString, so a part that is null prints as null instead of
     * throwing.
     */
    @Override
    public String toString() {
        return "MvpCardResultBean{" +
                "head=" + head +
                ", body=" + body +
                '}';
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Result fields of the response; success is a flag separate from resultCode, and nothing here
     * keeps the two consistent.
     */
    public static class BodyBean {

        private String resultCode;
        private String resultDesc;
        private boolean success;
        /**
         * secondaryMsg and secondaryResultCode are typed Object, so callers must check and cast
         * whatever value was stored.
         */
        private Object secondaryMsg;
        private Object secondaryResultCode;
        private String certId;

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getResultCode() {
            return resultCode;
        }

        public String getResultDesc() {
            return resultDesc;
        }

        public Object getSecondaryMsg() {
            return secondaryMsg;
        }

        public Object getSecondaryResultCode() {
            return secondaryResultCode;
        }

        public boolean isSuccess() {
            return success;
        }

        @Override
        public String toString() {
            return "BodyBean{" +
                    "resultCode='" + resultCode + '\'' +
                    ", resultDesc='" + resultDesc + '\'' +
                    ", success=" + success +
                    ", secondaryMsg=" + secondaryMsg +
                    ", secondaryResultCode=" + secondaryResultCode +
                    ", certId='" + certId + '\'' +
                    '}';
        }

        public void setSecondaryMsg(Object secondaryMsg) {
            this.secondaryMsg = secondaryMsg;
        }

        public void setResultCode(String resultCode) {
            this.resultCode = resultCode;
        }

        public void setResultDesc(String resultDesc) {
            this.resultDesc = resultDesc;
        }

        public String getCertId() {
            return certId;
        }

        public void setSecondaryResultCode(Object secondaryResultCode) {
            this.secondaryResultCode = secondaryResultCode;
        }

        public void setCertId(String certId) {
            this.certId = certId;
        }
    }

    /**
     * Response metadata: a transaction identifier, a response time and a signature, all kept as
     * strings exactly as set, with no parsing of the time or checking of the signature.
     */
    public static class HeadBean {

        private String transactionId;
        private String respTime;
        private String sign;

        public String getRespTime() {
            return respTime;
        }

        public String getSign() {
            return sign;
        }

        public String getTransactionId() {
            return transactionId;
        }

        @Override
        public String toString() {
            return "HeadBean{" +
                    "transactionId='" + transactionId + '\'' +
                    ", respTime='" + respTime + '\'' +
                    ", sign='" + sign + '\'' +
                    '}';
        }

        public void setRespTime(String respTime) {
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
