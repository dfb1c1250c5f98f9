// Stand-in for the passport SDK's image hook: the app hands in how images (avatars, icons) are downloaded.
package com.meituan.passport.plugins;

public abstract class ImageDownloadHook {
    public void a(String url, ReSizeDownloadHook target) {
        target.onLoadFailed();
    }

    public void download(String url, ReSizeDownloadHook target) {
        a(url, target);
    }

    public void downloadImage(String url, ReSizeDownloadHook target) {
        download(url, target);
    }
}
