package com.cmic.supersim.bean;

/**
 * Wraps a contractRoot with head and body. This body types secondaryMsg and secondaryResultCode as
 * Object rather than String, and this head holds respTime as a String. Every level overrides
 * toString, so printing the outer bean renders the whole tree recursively. Any level that was
 * never set prints as "null".
 */
public class CardComponentBean {

    private ContractRootBean contractRoot;

    public ContractRootBean getContractRoot() {
        return contractRoot;
    }

    public void setContractRoot(ContractRootBean contractRoot) {
        this.contractRoot = contractRoot;
    }

    /**
     * Concatenation calls ContractRootBean.toString, which in turn calls the head and body
     * toString methods. A null contractRoot prints as contractRoot=null.
     */
    @Override
    public String toString() {
        return "CardComponentBean{" +
                "contractRoot=" + contractRoot +
                '}';
    }

    public static class ContractRootBean {

        /**
         * Prints head before body, even though body is declared first.
         */
        @Override
        public String toString() {
            return "ContractRootBean{" +
                    "head=" + head +
                    ", body=" + body +
                    '}';
        }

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
         * Result body with result code, description, success flag, two loosely typed secondary
         * fields and certId.
         */
        public static class BodyBean {

            private String resultCode;
            private String resultDesc;
            private boolean success;
            /**
             * Declared as Object, so it accepts a value of any type. toString shows it through
             * that object's own toString, unquoted.
             */
            private Object secondaryMsg;
            /**
             * Object-typed for the same reason as secondaryMsg, so a non-string value can be
             * stored here.
             */
            private Object secondaryResultCode;
            private String certId;

            public String getCertId() {
                return certId;
            }

            public void setCertId(String certId) {
                this.certId = certId;
            }

            public String getResultDesc() {
                return resultDesc;
            }

            public void setResultDesc(String resultDesc) {
                this.resultDesc = resultDesc;
            }

            public String getResultCode() {
                return resultCode;
            }

            public void setResultCode(String resultCode) {
                this.resultCode = resultCode;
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

            /**
             * Quotes only the String fields. The two Object fields and success appear bare:
             * success=true, secondaryMsg=null.
             */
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
        }

        /**
         * respTime is a String here. The other head beans use a long, so values are not
         * interchangeable between them without conversion.
         */
        public static class HeadBean {

            private String respTime;
            private String sign;
            private String transactionId;

            public String getRespTime() {
                return respTime;
            }

            public void setRespTime(String respTime) {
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

            /**
             * Prints transactionId first, then respTime and sign, each in single quotes.
             */
            @Override
            public String toString() {
                return "HeadBean{" +
                        "transactionId='" + transactionId + '\'' +
                        ", respTime='" + respTime + '\'' +
                        ", sign='" + sign + '\'' +
                        '}';
            }
        }
    }
}
