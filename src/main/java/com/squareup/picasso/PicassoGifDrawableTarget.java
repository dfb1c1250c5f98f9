/*
 * Holds a Glide target and has empty ready and cleared hooks for subclasses to override.
 */
package com.squareup.picasso;

public class PicassoGifDrawableTarget {
    public com.bumptech.glide.request.target.Target target;

    public void onResourceReady(PicassoGifDrawable resource) {
    }

    public void onCleared() {
    }
}
