// Stand-in for the passport SDK's image hook: the app hands in how images (avatars, icons) are downloaded.
package com.meituan.passport.plugins;

public abstract class ImageDownloadHook {
    public void a(String url, ReSizeDownloadHook target) {
        target.onLoadFailed();
    }

    public void download(String url, ReSizeDownloadHook target) {
        a(url, target);
    }

    /** The guide GIF of the one-key page: the app's hook has none to hand, so the load fails. */
    public void downloadGif(GifDownloadCallbacks callbacks) {
        callbacks.onLoadFailed();
    }

    public interface GifDownloadCallbacks {
        void onLoadFailed();

        void onResourceReady(com.squareup.picasso.PicassoGifDrawable drawable);
    }

    public void downloadImage(String url, ReSizeDownloadHook target) {
        download(url, target);
    }
}
