/*
 * Holds one splash advertisement record as plain mutable fields with getters and setters, plus a
 * toString that prints every field. The full constructor assigns each parameter to the field of
 * the same name, while the no-argument constructor leaves the numbers at 0 and the id and strings
 * at null until the setters fill them.
 */
package com.cmic.supersim.greendaobean.ads;

/**
 * 开屏广告实体类
 */
public class DBSplashADBean {
    /**
     * A boxed Long, so an unset id stays null and can be told apart from 0.
     */
    private Long id;

    private String splashADId;//广告的id

    private String name;//广告的名字

    private int location;//广告的位置

    private int showTime;//广告的显示时间

    private String link;//广告的链接

    private long effectTime;//生效时间  时间戳

    private long expiredTime;//到期时间  时间戳

    private String image;//图片地址

    private long lastShownTime;//上次展示时间  时间戳


    /**
     * The parameters follow the field declaration order, so a caller passing values by position
     * must give splashADId before name and effectTime before expiredTime.
     */
    public DBSplashADBean(Long id, String splashADId, String name, int location, int showTime, String link, long effectTime, long expiredTime, String image, long lastShownTime) {
        this.id = id;
        this.splashADId = splashADId;
        this.name = name;
        this.location = location;
        this.showTime = showTime;
        this.link = link;
        this.effectTime = effectTime;
        this.expiredTime = expiredTime;
        this.image = image;
        this.lastShownTime = lastShownTime;
    }

    public DBSplashADBean() {
    }

    public long getEffectTime() {
        return this.effectTime;
    }

    public long getExpiredTime() {
        return this.expiredTime;
    }

    public Long getId() {
        return this.id;
    }

    public String getImage() {
        return this.image;
    }

    public long getLastShownTime() {
        return this.lastShownTime;
    }

    public String getLink() {
        return this.link;
    }

    public int getLocation() {
        return this.location;
    }

    public String getName() {
        return this.name;
    }

    public int getShowTime() {
        return this.showTime;
    }

    public String getSplashADId() {
        return this.splashADId;
    }

    public void setEffectTime(long effectTime) {
        this.effectTime = effectTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLastShownTime(long lastShownTime) {
        this.lastShownTime = lastShownTime;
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

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public void setSplashADId(String splashADId) {
        this.splashADId = splashADId;
    }

    /**
     * String fields are quoted, so a null one prints as 'null', while a null id prints as null
     * without quotes.
     */
    @Override
    public String toString() {
        return "DBSplashADBean{" +
                "id=" + id +
                ", splashADId='" + splashADId + '\'' +
                ", name='" + name + '\'' +
                ", location=" + location +
                ", showTime=" + showTime +
                ", link='" + link + '\'' +
                ", effectTime=" + effectTime +
                ", expiredTime=" + expiredTime +
                ", image='" + image + '\'' +
                ", lastShownTime=" + lastShownTime +
                '}';
    }
}
