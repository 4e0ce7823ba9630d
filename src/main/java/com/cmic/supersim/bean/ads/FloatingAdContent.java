/*
 * Holds floating-window adverts for four named slots. Each slot holds one AdContent rather than a
 * list, so it carries at most one advert. AdContent describes that advert: an id and name, a main
 * image with its width and height, an extended image with its own width and height, a link, and
 * validity-period strings. Everything is reached through plain getters and setters with no checks.
 */
package com.cmic.supersim.bean.ads;

/**
 * 浮窗广告队列|组数据
 */
public class FloatingAdContent {
    /**
     * Each slot stays null until its setter runs, so callers reading a slot must allow for null.
     */
    private AdContent my;
    private AdContent simMsg;
    private AdContent simSign;
    private AdContent vipPhone;

    public AdContent getMy() {
        return my;
    }

    public AdContent getSimMsg() {
        return simMsg;
    }

    public AdContent getSimSign() {
        return simSign;
    }

    public AdContent getVipPhone() {
        return vipPhone;
    }

    public void setMy(AdContent my) {
        this.my = my;
    }

    public void setSimMsg(AdContent simMsg) {
        this.simMsg = simMsg;
    }

    public void setSimSign(AdContent simSign) {
        this.simSign = simSign;
    }

    public void setVipPhone(AdContent vipPhone) {
        this.vipPhone = vipPhone;
    }

    /**
     * 浮窗广告内容
     */
    public static class AdContent{
        private String id;
        private String name;
        /**
         * Sizes are floats with no unit or range check, and an unset size reads as 0.0, which any
         * caller dividing by it must allow for.
         */
        private float imageHeight;
        private float imageWidth;
        /**
         * The extended image has its own pair of sizes, independent of the main image's; setting
         * one pair leaves the other unchanged.
         */
        private float extendedImageHeight;
        private float extendedImageWidth;
        private String extendedImage;
        private String link;
        /**
         * Stored as raw strings; nothing here parses them or checks them against the current time.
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

        public String getExtendedImage() {
            return extendedImage;
        }

        public float getExtendedImageHeight() {
            return extendedImageHeight;
        }

        public float getExtendedImageWidth() {
            return extendedImageWidth;
        }

        public float getImageHeight() {
            return imageHeight;
        }

        public float getImageWidth() {
            return imageWidth;
        }

        public void setEffecteTime(String effecteTime) {
            this.effecteTime = effecteTime;
        }

        public void setExtendedImage(String extendedImage) {
            this.extendedImage = extendedImage;
        }

        public void setExpiredTime(String expiredTime) {
            this.expiredTime = expiredTime;
        }

        public void setExtendedImageHeight(float extendedImageHeight) {
            this.extendedImageHeight = extendedImageHeight;
        }

        public void setExtendedImageWidth(float extendedImageWidth) {
            this.extendedImageWidth = extendedImageWidth;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setImageHeight(float imageHeight) {
            this.imageHeight = imageHeight;
        }

        public void setImageWidth(float imageWidth) {
            this.imageWidth = imageWidth;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
