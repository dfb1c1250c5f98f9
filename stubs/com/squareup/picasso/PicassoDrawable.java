// Stands in for the image loader fork's loaded drawable base (fork class not in the first commit).
package com.squareup.picasso;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class PicassoDrawable extends Drawable implements Animatable {
    public abstract boolean isAnimated();

    public abstract void setLoopCount(int loopCount);
}
