package com.cmic.supersim.bean;

/**
 * Reply to the cloud certificate status query; status 0 means no certificate was applied for,
 * 1 that one exists.
 */
public class GetCloundCertStatusBean {

    private ContractRootBean contractRoot;

    public ContractRootBean getContractRoot() {
        return contractRoot;
    }

    public static class ContractRootBean {

        private BodyBean body;

        public BodyBean getBody() {
            return body;
        }

        /**
         * Inherits the common result fields of the apply status reply.
         */
        public static class BodyBean extends GetApplyCertStatusBean.ContractRootBean.BodyBean {

            /**
             * An absent status reads as 0, the same as "no certificate".
             */
            private int status;

            public int getStatus() {
                return status;
            }
        }
    }
}
