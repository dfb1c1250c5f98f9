/*
 * Holds a Bitmap with a string id, plus optional stretch and content float arrays and an opaque
 * object stored by whoever calls setBitmapDescriptor. The size getters read the bitmap on each
 * call rather than the width and height captured at construction.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapsdk.maps.interfaces.IBitmapDescriptor;

public final class BitmapDescriptor implements IBitmapDescriptor {
    private Bitmap bitmap;
    private float[] content;
    private int height;
    private String id;
    private Object mBitmapDescriptor;
    private float[] stretchX;
    private float[] stretchY;
    private int width;

    @Deprecated
    public BitmapDescriptor(Bitmap bitmap) {
        // Builds the id from the bitmap's toString and System.nanoTime, as mapsdk plus that text,
        // an underscore and the nanos; a null bitmap throws here.
        this(new StringBuilder("mapsdk").append(bitmap.toString()).append("_").append(System.nanoTime()).toString(), bitmap);
    }

    @Deprecated
    public BitmapDescriptor(@NonNull String str, @NonNull Bitmap bitmap) {
        this.id = str;
        this.bitmap = bitmap;
        // Dereferences the bitmap, so the NonNull contract is enforced by a NullPointerException.
        this.width = this.bitmap.getWidth();
        this.height = this.bitmap.getHeight();
    }

    public int getHeight() {
        return this.bitmap == null ? 0 : this.bitmap.getHeight();
    }

    public int getWidth() {
        return this.bitmap == null ? 0 : this.bitmap.getWidth();
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public String getId() {
        return this.id;
    }


    @Override
    public Object getBitmapDescriptor() {
        return this.mBitmapDescriptor;
    }

    @Override
    public void setBitmapDescriptor(Object obj) {
        this.mBitmapDescriptor = obj;
    }

    public void setStretchX(float[] fArr) {
        this.stretchX = fArr;
    }

    public float[] getStretchX() {
        return this.stretchX;
    }

    public void setStretchY(float[] fArr) {
        this.stretchY = fArr;
    }

    public float[] getStretchY() {
        return this.stretchY;
    }

    public void setContent(float[] fArr) {
        this.content = fArr;
    }

    public float[] getContent() {
        return this.content;
    }
}
