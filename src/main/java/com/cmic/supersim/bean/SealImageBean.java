/*
 * Pairs an id with an image carried as a Base64 string, storing the two values and printing them
 * in toString.
 */
package com.cmic.supersim.bean;

public class SealImageBean {

    private String id;
    private String imageDataBase64;

    public SealImageBean(String id, String imageDataBase64) {
        this.id = id;
        this.imageDataBase64 = imageDataBase64;
    }

    public String getId() {
        return id;
    }

    public String getImageDataBase64() {
        return imageDataBase64;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageDataBase64(String imageDataBase64) {
        this.imageDataBase64 = imageDataBase64;
    }

    @Override
    public String toString() {
        // The whole Base64 text is included, so the result grows with the image size.
        return "SealImageBean{" +
                "id='" + id + '\'' +
                ", imageDataBase64='" + imageDataBase64 + '\'' +
                '}';
    }
}
