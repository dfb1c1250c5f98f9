/*
 * Plain image record whose public fields are read and written directly, including size, a position
 * index and a status kept as a free String.
 */
package com.meituan.longcat.android.conversation.pojo;

public class ImageInfo {
    public String id;
    public String url;
    public int width;
    public int height;
    public String status;
    public int index;
    public String title;
    public String desc;
    public String errMsg;

    @Override
    public String toString() {
        // Each String field is quoted, so a null field prints as 'null' inside the quotes.
        return "ImageInfo{" +
                "id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", status='" + status + '\'' +
                ", index=" + index +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }

}
