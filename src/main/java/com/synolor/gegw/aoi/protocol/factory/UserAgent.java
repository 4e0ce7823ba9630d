/*
 * Holds a client's user-agent description: protocol version, OS, device, screen size, colour depth
 * and optional identifiers. parse reads a semicolon-separated list of KEY=value pairs into a new
 * instance, and toString writes the same key format back out. parseVersion applies the version
 * rules alone to an existing instance. equals compares only the version, screen, colour, OS and
 * device fields.
 */
package com.synolor.gegw.aoi.protocol.factory;

import java.util.Objects;

public class UserAgent {
    int major;
    int minor;
    /**
     * -1 means no patch component; toString then leaves it out, and a two-part version keeps this
     * value.
     */
    int patch = -1;
    String os;

    String device;
    int screenWidth;
    int screenHeight;

    /*color size*/
    int color;
    String imei;
    String uniToken;
    String info;

    public static UserAgent parse(String userAgent){
        UserAgent ua = null;
        // Each segment is split at its first '=' only, so values may contain '='. Keys not matched
        // below are ignored, and a later duplicate key overwrites the fields an earlier one set.
        String[] segments = userAgent.split(";");
        ua = new UserAgent();
        for(int i = 0;i < segments.length;i++){
            String[] seg = segments[i].split("=", 2);
            // A recognised key whose segment has no '=' makes seg[1] throw
            // ArrayIndexOutOfBoundsException.
            if("AOIP".equals(seg[0])){
                // Version parts are hexadecimal: "1.a.3" gives major 1, minor 10 and patch 3.
                String[] val = seg[1].split("\\.");
                if(val != null && val.length >=3 ){
                    ua.major = Integer.parseInt(val[0], 16);
                    ua.minor = Integer.parseInt(val[1], 16);
                    ua.patch = Integer.parseInt(val[2], 16);
                } else if(val != null && val.length == 2) {
                    ua.major = Integer.parseInt(val[0], 16);
                    ua.minor = Integer.parseInt(val[1], 16);

                } else {
                    // With no dot, the first four characters are read as two hex pairs, so "0102"
                    // gives major 1 and minor 2; a shorter value throws
                    // StringIndexOutOfBoundsException.
                    ua.major = Integer.parseInt(val[0].substring(0, 2), 16);
                    ua.minor = Integer.parseInt(val[0].substring(2, 4), 16);
                }

            }else if("OS".equals(seg[0])){
                ua.os = seg[1];
            }else if("DEV".equals(seg[0])){
                ua.device = seg[1];
            }else if("SCREEN".equals(seg[0])){
                // Screen size is decimal width*height, so "480*800" gives width 480 and height
                // 800.
                String[] screen = seg[1].split("\\*");
                ua.screenWidth = Integer.parseInt(screen[0]);
                ua.screenHeight = Integer.parseInt(screen[1]);
            }else if("COLOR".equals(seg[0])){
                ua.color = Integer.parseInt(seg[1]);
            }else if("IMEI".equals(seg[0])){
                ua.imei = seg[1];
            }else if("UNI_TOKEN".equals(seg[0])){
                ua.uniToken = seg[1];
            }else if("INFO".equals(seg[0])){
                ua.info = seg[1];
            }

        }
        return ua;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getPatch() {
        return patch;
    }

    public int getColor() {
        return color;
    }

    public void setOs(String os) {
        this.os = os;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj)
            return true;
        if(obj instanceof UserAgent){
            UserAgent other = (UserAgent) obj;
            // imei, uniToken and info are left out of the comparison, so two agents that differ
            // only in those are equal.
            if(this.major==other.major && this.minor==other.minor
                    && this.patch==other.patch
                    && this.color==other.color
                    && this.screenHeight==other.screenHeight
                    && this.screenWidth==other.screenWidth
                    && Objects.equals(this.device, other.device)
                    && Objects.equals(this.os, other.os)){
                return true;
            }
        }
        return false;
    }

    public void setUniToken(String uniToken) {
        this.uniToken = uniToken;
    }

    public String getOs() {
        return os;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public String getUniToken() {
        return uniToken;
    }

    @Override
    public String toString(){
        StringBuilder builder = new StringBuilder(64);
        builder.append("AOIP=")
                .append(Integer.toHexString(this.major))
                .append(".")
                .append(Integer.toHexString(this.minor));
        // Version numbers are written in lowercase hex, which parse reads back; for example, minor
        // 10 becomes "a".
        if(patch != -1){
            builder.append(".")
                    .append(Integer.toHexString(this.patch))
                    .append(";");
        }else {
            builder.append(";");
        }
        // OS and DEV are always written, so a null field shows up as the text "null", and parse
        // would read that back as the string "null".
        builder.append("OS=")
                .append(this.os)
                .append(";")
                .append("DEV=")
                .append(this.device)
                .append(";");
        builder.append("SCREEN=")
                .append(this.screenWidth)
                .append("*")
                .append(this.screenHeight);
        // Colour is written only when positive, so the default 0 is dropped; the identifiers below
        // likewise appear only when non-null.
        if(color > 0){
            builder.append(";")
                    .append("COLOR=")
                    .append(this.color);
        }

        if(imei != null){
            builder.append(";")
                    .append("IMEI=")
                    .append(this.imei);
        }
        if(uniToken != null){
            builder.append(";")
                    .append("UNI_TOKEN=")
                    .append(this.uniToken);
        }
        if(info != null){
            builder.append(";")
                    .append("INFO=")
                    .append(this.info);
        }

        return builder.toString();
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public void setPatch(int patch) {
        this.patch = patch;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getDevice() {
        return device;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void parseVersion(String version) {
        // Follows the same rules as the AOIP branch of parse; with fewer than three parts, patch
        // keeps its current value.
        String[] val = version.split("\\.");
        if(val != null && val.length >=3 ){
            this.major = Integer.parseInt(val[0], 16);
            this.minor = Integer.parseInt(val[1], 16);
            this.patch = Integer.parseInt(val[2], 16);
        } else if(val != null && val.length == 2) {
            this.major = Integer.parseInt(val[0], 16);
            this.minor = Integer.parseInt(val[1], 16);

        } else {
            this.major = Integer.parseInt(val[0].substring(0, 2), 16);
            this.minor = Integer.parseInt(val[0].substring(2, 4), 16);
        }
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public String getImei() {
        return imei;
    }

    public String getInfo() {
        return info;
    }
}
