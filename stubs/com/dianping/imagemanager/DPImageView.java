// Stands in for the Dianping image manager's image view: an ImageView whose loaded bitmap can be asked for.
package com.dianping.imagemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class DPImageView extends ImageView {
    public DPImageView(Context context) {
        super(context);
    }

    /** The bitmap shown, or null while none is loaded. */
    public Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }
}
