/*
 * A url with a width and a height, each with a getter and a setter. An unset size reads 0, so a
 * reader can't tell a missing size from a real zero.
 */
package com.meituan.longcat.android.conversation.pojo;

/**
 * An image handed to the image preview page.
 */
public class PreviewImageInfo {
    private String url;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
