/*
 * Models a nested reply whose single contractRoot holds a head and a body. The head carries a
 * response time, a sign string and a transaction id. The body carries a primary and a secondary
 * result code with descriptions, plus a success flag. No constructor sets anything, so every field
 * stays null, false or 0 until a setter fills it. toString cascades down the tree and prints head
 * before body, so one call logs the whole reply.
 */
package com.cmic.supersim.bean;

public class SendSmsCodeBean {

    private ContractRootBean contractRoot;

    public ContractRootBean getContractRoot() {
        return contractRoot;
    }

    public void setContractRoot(ContractRootBean contractRoot) {
        this.contractRoot = contractRoot;
    }
    @Override
    public String toString() {
        return "SendSmsCodeBean{" +
                "contractRoot=" + contractRoot +
                '}';
    }


    /**
     * Groups the head and body; if either is null, toString prints "null" in its place.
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

        @Override
        public String toString() {
            return "ContractRootBean{" +
                    "head=" + head +
                    ", body=" + body +
                    '}';
        }

        /**
         * Two code/description pairs let the primary and secondary results be read separately.
         * success is a primitive, so a value that was never set reads as false, not null.
         */
        public static class BodyBean {

            private String resultCode;
            private String resultDesc;
            private String secondaryMsg;
            private String secondaryResultCode;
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

            /**
             * String fields are wrapped in single quotes and success is not, so a missing code
             * prints as 'null'.
             */
            @Override
            public String toString() {
                return "BodyBean{" +
                        "resultCode='" + resultCode + '\'' +
                        ", resultDesc='" + resultDesc + '\'' +
                        ", secondaryMsg='" + secondaryMsg + '\'' +
                        ", secondaryResultCode='" + secondaryResultCode + '\'' +
                        ", success=" + success +
                        '}';
            }
        }

        /**
         * respTime is a primitive long, so an unset time reads 0; sign and transactionId stay null
         * until set.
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

            @Override
            public String toString() {
                return "HeadBean{" +
                        "respTime=" + respTime +
                        ", sign='" + sign + '\'' +
                        ", transactionId='" + transactionId + '\'' +
                        '}';
            }
        }
    }
}
