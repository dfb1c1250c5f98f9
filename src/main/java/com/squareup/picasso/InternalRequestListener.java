/*
 * Glide RequestListener that passes each load event on in a fixed order. First comes the mt
 * listener, which gets the target's view instead of the target. Then come the Glide listener and
 * the global Picasso.y. The Picasso listener is called last and alone decides the return value.
 */
package com.squareup.picasso;

import android.view.View;

import com.bumptech.glide.request.target.ViewTarget;

class InternalRequestListener<T, R> implements com.bumptech.glide.request.RequestListener<T, R> {
    public RequestListener<T, R> picassoListener;
    public com.bumptech.glide.request.RequestListener<T, R> glideListener;
    public String tag;
    public MtPicassoRequestListener<T, R> mtListener = null;

    /**
     * glideListener starts null; it and the other listeners are assigned through their public
     * fields.
     */
    public InternalRequestListener(String tag) {
        this.tag=tag;
        this.glideListener = null;
    }

    @Override
    public final boolean onException(Exception e, T model, com.bumptech.glide.request.target.Target<R> target, boolean isFirstResource) {
        if (mtListener != null) {
            // Only ViewTarget targets have a view, so other targets pass null; tag is passed for
            // exceptions only.
            View view = target instanceof ViewTarget ? ((ViewTarget) target).getView() : null;
            this.mtListener.onException(e, model, view, tag, isFirstResource);
        }
        if (this.glideListener != null) {
            this.glideListener.onException(e, model, target, isFirstResource);
        }

        Picasso.y.onException(e, model, target, isFirstResource);
        // With no picassoListener this returns false, which leaves Glide's default handling of the
        // event in place.
        return picassoListener != null ? this.picassoListener.onException(e, model, isFirstResource) : false;
    }

    @Override
    public final boolean onResourceReady(R resource, T model, com.bumptech.glide.request.target.Target<R> target, boolean isFromMemoryCache, boolean isFirstResource) {
        if (this.mtListener != null) {
            View view = target instanceof ViewTarget ? ((ViewTarget) target).getView() : null;
            this.mtListener.onResourceReady(resource, model, view, isFromMemoryCache, isFirstResource);
        }

        if (this.glideListener != null) {
            this.glideListener.onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);
        }

        Picasso.y.onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);
        return this.picassoListener != null ? this.picassoListener.onResourceReady(resource, model, isFromMemoryCache, isFirstResource) : false;
    }
}
