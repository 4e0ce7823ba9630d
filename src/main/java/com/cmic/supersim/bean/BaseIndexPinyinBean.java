/*
 * Extends the tag bean with a second string used as an index key.
 */
package com.cmic.supersim.bean;

import com.cmic.supersim.widget.IIndexTargetInterface;

/**
 * <b>功能描述：<b/>实现IIndexTargetInterface接口，做为索引所使用<br/>
 */
public abstract class BaseIndexPinyinBean extends BaseIndexTagBean implements IIndexTargetInterface {

    public BaseIndexPinyinBean(){
    }

    /**
     * Stays null until setBaseIndexPinyin is called.
     */
    private String baseIndexPinyin;

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }
}
