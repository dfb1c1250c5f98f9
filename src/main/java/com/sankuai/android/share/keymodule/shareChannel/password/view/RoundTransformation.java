/*
 * Picasso transformation that passes each loaded bitmap to ImageUtils.toRoundBitmap, using the
 * source width as the size argument.
 */
package com.sankuai.android.share.keymodule.shareChannel.password.view;

import android.graphics.Bitmap;

import com.sankuai.common.utils.ImageUtils;
import com.squareup.picasso.Transformation;

public class RoundTransformation implements Transformation {

    @Override
    public final Bitmap transform(Bitmap source) {
        return ImageUtils.toRoundBitmap(source, source.getWidth());
    }

    @Override
    public final String key() {
        // Picasso caches transformed results under this key, so it must stay stable and unique to
        // this transformation.
        return "com.sankuai.android.share.keymodule.shareChannel.password.view.RoundTransformation";
    }

}
