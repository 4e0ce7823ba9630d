/*
 * Result wrapper for a launch-screen advert request: status strings, a success flag and a flat
 * list of DataListBean entries. Unlike ADPopupInfoResultBean, the adverts come as a single list
 * instead of being split into named slots. Each entry also carries a location number where the
 * popup entries carry a priority. All fields are set and read through plain accessors without
 * checks.
 */
package com.cmic.supersim.bean.ads;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 启动页广告实体类
 */
public class ADSplashResultBean {

    private String resultCode;
    private String resultDesc;
    /**
     * Returned unchanged by isSuccess; resultCode is not compared against any value here.
     */
    private boolean success;
    private String secondaryMsg;
    private String secondaryResultCode;
    /**
     * Null until setDataList is called; getDataList then returns the same list object that was
     * set, not a copy.
     */
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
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

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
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

    @NotNull
    @Override
    public String toString() {
        // dataList prints through each DataListBean.toString, or as null when it is unset.
        return "ADSplashResultBean{" +
                "resultCode='" + resultCode + '\'' +
                ", resultDesc='" + resultDesc + '\'' +
                ", success=" + success +
                ", secondaryMsg='" + secondaryMsg + '\'' +
                ", secondaryResultCode='" + secondaryResultCode + '\'' +
                ", dataList=" + dataList +
                '}';
    }

    /**
     * Record of one advert; its String fields start null and its int fields start at 0 until they
     * are set.
     */
    public static class DataListBean {

        private String id;
        private String name;
        /**
         * Plain int with no range check; any value given to setLocation is stored as is.
         */
        private int location;
        /**
         * showTime and showStrategy are stored as ints, and no unit or allowed set of values is
         * checked here.
         */
        private int showTime;
        private int showStrategy;
        private String link;
        /**
         * effecteTime and expiredTime are kept as raw strings; this class does no parsing or time
         * comparison on them.
         */
        private String effecteTime;
        private String expiredTime;
        private String image;

        public String getEffecteTime() {
            return effecteTime;
        }

        public String getExpiredTime() {
            return expiredTime;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }

        public int getLocation() {
            return location;
        }

        public String getName() {
            return name;
        }

        public int getShowStrategy() {
            return showStrategy;
        }

        public int getShowTime() {
            return showTime;
        }

        public void setEffecteTime(String effecteTime) {
            this.effecteTime = effecteTime;
        }

        public void setExpiredTime(String expiredTime) {
            this.expiredTime = expiredTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setLocation(int location) {
            this.location = location;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setShowStrategy(int showStrategy) {
            this.showStrategy = showStrategy;
        }

        public void setShowTime(int showTime) {
            this.showTime = showTime;
        }

        @NotNull
        @Override
        public String toString() {
            // Every String field is wrapped in quotes in the output, so a null value appears as
            // 'null' inside quotes.
            return "DataListBean{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", location=" + location +
                    ", showTime=" + showTime +
                    ", showStrategy=" + showStrategy +
                    ", link='" + link + '\'' +
                    ", effecteTime='" + effecteTime + '\'' +
                    ", expiredTime='" + expiredTime + '\'' +
                    ", image='" + image + '\'' +
                    '}';
        }
    }
}
