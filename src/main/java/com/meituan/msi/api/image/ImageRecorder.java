/*
 * Holds a width and height pair given at construction.
 */
package com.meituan.msi.api.image;

public class ImageRecorder {
    public int width;
    public int height;

    public ImageRecorder(int w, int h) {
        width = w;
        height = h;
    }
}
