/*
 * Plain row object with id, name and age, with a no-argument constructor next to the full one.
 */
package com.cmic.supersim.bean;

/**
 * Row of table SMSDAO, read and written by SMSDaoDao.
 */
public class SMSDao {

    /**
     * id is a Long so it can be null, which the int age cannot.
     */
    private Long id;
    private String name;
    private int age;

    public SMSDao() {
    }

    public SMSDao(Long id, String name, int age) {
        this.id = id;
        this.name = name;
        this.age = age;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return this.age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
