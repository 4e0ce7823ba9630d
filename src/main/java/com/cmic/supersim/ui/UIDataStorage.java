/*
 * Holds UI state for the whole process in one lazily created instance: a status text, a count,
 * start and end times, five on/off flags and a title. Values live only in memory and are read and
 * written through plain getters and setters, with no checks on the values.
 */
package com.cmic.supersim.ui;

public class UIDataStorage {

    private static UIDataStorage instance;

    private String statusText;
    private int count;
    /**
     * Both times start at -1 and keep that value until a setter stores another one.
     */
    private long startTime = -1;
    private long endTime = -1;
    /**
     * All five flags start true; statusText and title start null, and count starts at 0.
     */
    private boolean enabled = true;
    private boolean shown = true;
    private boolean notify = true;
    private boolean vibrate = true;
    private boolean autoPlay = true;
    private String title;

    /**
     * The first call creates the instance under the class lock; every later call returns the same
     * object.
     */
    public static UIDataStorage getInstance() {
        if (instance == null) {
            synchronized (UIDataStorage.class) {
                if (instance == null) {
                    instance = new UIDataStorage();
                }
            }
        }
        return instance;
    }

    public String getStatusText() {
        return statusText;
    }

    public int getCount() {
        return count;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isNotify() {
        return notify;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public String getTitle() {
        return title;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
