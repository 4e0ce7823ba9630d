/*
 * Groups popup adverts into four lists, one per named slot, each holding ADPopupDetailBean
 * entries. Getters hand back the stored list itself, so changes made through a returned list show
 * up in this bean. Setters likewise keep the caller's list object rather than a new one. The
 * nested ADPopupDetailBean is a flat record of one advert: priority, display timing numbers, a
 * link, an image and validity-period strings.
 */
package com.cmic.supersim.bean.ads;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 多个广告容器的集合
 */
public class ADPopupListBean {

    /**
     * Any of the four lists stays null if it is never set; no empty-list default is created.
     */
    private List<ADPopupDetailBean> vipPhone;
    private List<ADPopupDetailBean> simMsg;
    private List<ADPopupDetailBean> simSign;
    private List<ADPopupDetailBean> my;

    public List<ADPopupDetailBean> getMy() {
        return my;
    }

    public List<ADPopupDetailBean> getSimMsg() {
        return simMsg;
    }

    public List<ADPopupDetailBean> getSimSign() {
        return simSign;
    }

    public List<ADPopupDetailBean> getVipPhone() {
        return vipPhone;
    }

    public void setMy(List<ADPopupDetailBean> my) {
        this.my = my;
    }

    public void setSimMsg(List<ADPopupDetailBean> simMsg) {
        this.simMsg = simMsg;
    }

    public void setSimSign(List<ADPopupDetailBean> simSign) {
        this.simSign = simSign;
    }

    public void setVipPhone(List<ADPopupDetailBean> vipPhone) {
        this.vipPhone = vipPhone;
    }

    @NotNull
    @Override
    public String toString() {
        // Null lists print as null; a non-null list prints each element through
        // ADPopupDetailBean.toString.
        return "ADPopupListBean{" +
                "vipPhone=" + vipPhone +
                ", simMsg=" + simMsg +
                ", simSign=" + simSign +
                ", my=" + my +
                '}';
    }

    /**
     * Plain mutable record; int fields default to 0 and String fields to null when left unset.
     */
    public static class ADPopupDetailBean {

        private String id;
        private String name;
        /**
         * Priority is only held here; nothing in this class sorts or filters entries by it.
         */
        private int priority;
        private int showTime;
        private int showStrategy;
        private String link;
        /**
         * effecteTime and expiredTime are kept as raw strings; nothing in this class parses them
         * or compares them with the current time.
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

        public String getName() {
            return name;
        }

        public int getPriority() {
            return priority;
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

        public void setName(String name) {
            this.name = name;
        }

        public void setPriority(int priority) {
            this.priority = priority;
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
            return "ADPopupDetailBean{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", priority=" + priority +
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
