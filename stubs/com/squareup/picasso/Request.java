// Stands in for the image loader fork's request description (fork class not in the first commit).
package com.squareup.picasso;

import android.net.Uri;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

public final class Request {
    public final Uri uri;
    public final int resourceId;
    public final int targetWidth;
    public final int targetHeight;
    public final boolean skipMemoryCache;
    public final List<Transformation> transformations;

    private Request(Builder builder) {
        uri = builder.uri;
        resourceId = builder.resourceId;
        targetWidth = builder.targetWidth;
        targetHeight = builder.targetHeight;
        skipMemoryCache = builder.i;
        transformations = new ArrayList<>(builder.transformations);
    }

    /** A key for the memory cache: source, size and transformations. */
    public String key() {
        StringBuilder sb = new StringBuilder(uri != null ? uri.toString() : "res:" + resourceId);
        sb.append('@').append(targetWidth).append('x').append(targetHeight);
        for (Transformation t : transformations) {
            sb.append('|').append(t.key());
        }
        return sb.toString();
    }

    public static final class Builder {
        public Uri uri;
        public int resourceId;
        public int targetWidth;
        public int targetHeight;
        /** Center-crop was asked for. */
        public boolean d;
        /** Center-inside was asked for. */
        public boolean e;
        /** Decode format asked for (decoding keeps the host's default). */
        public DecodeFormat h;
        /** Skip the memory cache. */
        public boolean i;
        /** Fade the loaded image in (no animation is run by the stand-in view binding). */
        public boolean k;
        /** Animation to run on the view when the image is shown. */
        public Animation l;
        final List<Transformation> transformations = new ArrayList<>();

        public Builder(Uri uri) {
            this.uri = uri;
        }

        public Builder(int resourceId) {
            this.resourceId = resourceId;
        }

        /** Resizes the decoded image to at most width x height. */
        public Builder b(int width, int height) {
            targetWidth = width;
            targetHeight = height;
            return this;
        }

        public Builder transform(Transformation transformation) {
            transformations.add(transformation);
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
