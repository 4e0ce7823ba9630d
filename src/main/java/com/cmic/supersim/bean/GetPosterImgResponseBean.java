package com.cmic.supersim.bean;

import java.util.List;

/**
 * Reply to the poster image query: the invite posters and the invite link to share.
 */
public class GetPosterImgResponseBean {

    private CommonContractRootBean<Body> contractRoot;

    public CommonContractRootBean<Body> getContractRoot() {
        return contractRoot;
    }

    public static class Body {
        /**
         * InviteFriendActivity treats only "0000" as success.
         */
        private String resultCode;
        /**
         * May be null; the caller then keeps the banner's current data.
         */
        private List<InviteImageBean> dataList;
        private String shareUrl;

        public String getResultCode() {
            return resultCode;
        }

        public List<InviteImageBean> getDataList() {
            return dataList;
        }

        public String getShareUrl() {
            return shareUrl;
        }
    }
}
