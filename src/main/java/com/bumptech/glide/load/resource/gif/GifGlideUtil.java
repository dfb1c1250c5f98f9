/*
 * Package-private subclass of PicassoBase whose constructor passes null upward.
 */
package com.bumptech.glide.load.resource.gif;

import com.bumptech.glide.PicassoBase;

class GifGlideUtil extends PicassoBase {
    protected GifGlideUtil() {
        super(null);
    }
}
