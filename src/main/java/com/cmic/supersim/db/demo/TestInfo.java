/*
 * Mutable key/value row object; the constructor and setters store the id, key and value as given.
 */
package com.cmic.supersim.db.demo;

/**
 * Key/value row of table TEST_INFO, read and written by TestInfoDao.
 */
public class TestInfo {

    /**
     * Boxed Long, so a bean can carry no id at all, unlike a primitive long that would default to
     * 0.
     */
    private Long id;
    private String key;
    private String value;

    public TestInfo() {
    }

    public TestInfo(Long id, String key, String value) {
        this.id = id;
        this.key = key;
        this.value = value;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
