// Stands in for the IM SDK's image loader: hands each request to the registered back end (the Glide one by default).
package com.sankuai.xm.integration.imageloader;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.sankuai.xm.base.service.ServiceManager;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public static RequestBuilder load(String url) {
        return new RequestBuilder(url == null ? null : Uri.parse(url));
    }

    public void loadImg(Context context, View view, ImageParams params) {
        IImageModelLoader loader = ServiceManager.getService(IImageModelLoader.class);
        if (loader != null) {
            loader.loadImg(context, view, params);
        }
    }

    public void loadGif(Context context, View view, ImageParams params) {
        IImageModelLoader loader = ServiceManager.getService(IImageModelLoader.class);
        if (loader != null) {
            loader.loadGif(context, view, params);
        }
    }
}
