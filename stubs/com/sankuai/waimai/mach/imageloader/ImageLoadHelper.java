// Stand-in for Mach's image-attribute helper: the image settings an image component reads from its node, and image sources built from them.
package com.sankuai.waimai.mach.imageloader;

import android.text.TextUtils;

import com.sankuai.waimai.mach.IImageLoader;
import com.sankuai.waimai.mach.component.base.MachComponent;

public class ImageLoadHelper {
    public final MachComponent component;
    public String url;
    public String placeholder;
    public String error;
    public boolean disableCdnOptimization;
    public Integer cdnQuality;
    public int[] cdnSize;
    public Float cdnMultiple;
    public Boolean cdnWebp;
    public boolean retry;
    public String[] capInsets;
    public String tintColor;

    public ImageLoadHelper(MachComponent component) {
        this.component = component;
    }

    public String getAttribute(String key) {
        return component.getAttr(key);
    }

    public boolean isNotEmpty(String value) {
        return !TextUtils.isEmpty(value);
    }

    public boolean parseBoolean(String value) {
        return "true".equalsIgnoreCase(value == null ? null : value.trim());
    }

    public int parseInt(String value) {
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** A network source for an http(s) address, else a local one under the bundle's resource path. */
    public IImageLoader.ImageDescriptor.ImageSource createImageSource(String uri, String resourcePath) {
        IImageLoader.ImageDescriptor.ImageSource source = new IImageLoader.ImageDescriptor.ImageSource();
        if (TextUtils.isEmpty(uri) || uri.startsWith("http://") || uri.startsWith("https://") || uri.startsWith("//")) {
            source.sourceType = IImageLoader.ImageDescriptor.ImageSource.IMAGE_SOURCE_NET;
            source.uri = uri != null && uri.startsWith("//") ? "https:" + uri : uri;
        } else {
            source.sourceType = IImageLoader.ImageDescriptor.ImageSource.IMAGE_SOURCE_LOCAL;
            source.uri = TextUtils.isEmpty(resourcePath) ? uri : new java.io.File(resourcePath, uri).getPath();
        }
        return source;
    }
}
