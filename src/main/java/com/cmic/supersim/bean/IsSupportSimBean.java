package com.cmic.supersim.bean;

import java.util.List;

/**
 * Reply to the SIM shield support query: supported is "1" when the SIM can sign, and beans
 * lists the SIM certificates by id.
 */
public class IsSupportSimBean {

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
             * A string, not a boolean; compare it with "1" rather than parsing it.
             */
            private String supported;
            /**
             * May be missing from a reply; check for null before iterating.
             */
            private List<BeansBean> beans;

            public String getSupported() {
                return supported;
            }

            public List<BeansBean> getBeans() {
                return beans;
            }

            public static class BeansBean {

                private String certId;

                public String getCertId() {
                    return certId;
                }
            }
        }
    }
}
