package com.cmic.supersim.greendaobean;

/**
 * Local SMS filter keyword; date is the time it was added, in milliseconds.
 */
public class SMSKeywordDaoBean {

    /**
     * This stays null until a row id is assigned, which SMSKeywordDaoBeanDao.hasKey reports as
     * false.
     */
    private Long id;
    private String content;
    private long date;

    public SMSKeywordDaoBean() {
    }

    public SMSKeywordDaoBean(Long id, String content, long date) {
        this.id = id;
        this.content = content;
        this.date = date;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getDate() {
        return this.date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
