/*
 * Holds one popup advertisement record as plain mutable fields that DBPopupADBeanDao reads and
 * writes, one field per column of the PopupAD table. The full constructor takes the fields in
 * column order, so the DAO can build an instance straight from a cursor row, while the no-argument
 * constructor leaves the fields at their defaults for the setters to fill.
 */
package com.cmic.supersim.greendaobean.ads;

import org.jetbrains.annotations.NotNull;

/**
 * 弹窗广告实体类
 */
public class DBPopupADBean {
    /**
     * Null until the row is inserted, when the DAO copies the generated row id in; a non-null
     * value is what the DAO's hasKey checks.
     */
    private Long id;//主键

    private int tabType;//所属tab

    private String popupADId;//弹窗广告的id

    private String name;//弹窗广告的名称

    private int priority;//弹窗优先级、权重

    private int showStrategy;//展示策略

    private String link;//连接

    private long effectTime;//生效时间  时间戳

    private long expiredTime;//到期时间  时间戳

    private String image;//图片地址


    /**
     * Persisted as 1 or 0 in IS_SHOWN. The initializer only matters for the no-argument
     * constructor, since the full constructor overwrites it.
     */
    private boolean isShown = false;//false  未展示  true   已展示

    private long lastShownTime;//上次展示时间  时间戳


    /**
     * String fields are quoted, so a null one prints as 'null'.
     */
    @Override
    @NotNull
    public String toString() {
        return "DBPopupADBean{" +
                "id=" + id +
                ", tabType=" + tabType +
                ", popupADId='" + popupADId + '\'' +
                ", name='" + name + '\'' +
                ", priority=" + priority +
                ", showStrategy=" + showStrategy +
                ", link='" + link + '\'' +
                ", effectTime=" + effectTime +
                ", expiredTime=" + expiredTime +
                ", image='" + image + '\'' +
                ", isShown=" + isShown +
                ", lastShownTime=" + lastShownTime +
                '}';
    }

    /**
     * The parameter order matches the PopupAD column order, which the DAO's readEntity relies on
     * when it passes cursor values by position.
     */
    public DBPopupADBean(Long id, int tabType, String popupADId, String name, int priority,
                         int showStrategy, String link, long effectTime, long expiredTime,
                         String image, boolean isShown, long lastShownTime) {
        this.id = id;
        this.tabType = tabType;
        this.popupADId = popupADId;
        this.name = name;
        this.priority = priority;
        this.showStrategy = showStrategy;
        this.link = link;
        this.effectTime = effectTime;
        this.expiredTime = expiredTime;
        this.image = image;
        this.isShown = isShown;
        this.lastShownTime = lastShownTime;
    }

    public DBPopupADBean() {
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

    /**
     * The DAO calls this getIsShown name when it binds IS_SHOWN, and setIsShown when it reads the
     * column back.
     */
    public boolean getIsShown() {
        return this.isShown;
    }

    public long getLastShownTime() {
        return this.lastShownTime;
    }

    public String getLink() {
        return this.link;
    }

    public String getName() {
        return this.name;
    }

    public String getPopupADId() {
        return this.popupADId;
    }

    public int getPriority() {
        return this.priority;
    }

    public int getShowStrategy() {
        return this.showStrategy;
    }

    public int getTabType() {
        return this.tabType;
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

    public void setIsShown(boolean isShown) {
        this.isShown = isShown;
    }

    public void setLastShownTime(long lastShownTime) {
        this.lastShownTime = lastShownTime;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPopupADId(String popupADId) {
        this.popupADId = popupADId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setShowStrategy(int showStrategy) {
        this.showStrategy = showStrategy;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }
}
