/*
 * Serializable base class that stores one string tag, which subclasses inherit through getter and
 * setter.
 */
package com.cmic.supersim.bean;

/**
 * <b>功能描述：<b/>
 * 继承该类使得你可以轻松实现key的tag
 */

public class BaseIndexTagBean implements java.io.Serializable {

    private String baseIndexTag;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }
}
