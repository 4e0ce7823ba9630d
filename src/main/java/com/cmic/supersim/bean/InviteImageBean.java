package com.cmic.supersim.bean;

/**
 * A banner picture of the invite page; content is the image URL.
 */
public class InviteImageBean {

    /**
     * Passed to ShareImageDialog when the user shares the poster on screen.
     */
    private String content;

    public String getContent() {
        return content;
    }
}
