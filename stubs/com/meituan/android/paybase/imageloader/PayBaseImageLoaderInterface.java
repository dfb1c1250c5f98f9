// Stand-in for the pay base's image loader: load(url), optional placeholder/error images and play count, into an ImageView.
package com.meituan.android.paybase.imageloader;

import android.widget.ImageView;

public interface PayBaseImageLoaderInterface {
    Request load(String url);

    interface Request {
        Request placeHolder(int resId);

        Request error(int resId);

        Request maxCount(int playCount);

        void into(ImageView imageView);
    }
}
