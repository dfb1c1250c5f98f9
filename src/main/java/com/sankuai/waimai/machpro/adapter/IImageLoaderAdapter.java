/*
 * Declares the contract an image-loading library plugs into: a serializable descriptor naming the
 * image URL and stretch insets, and a listener the loader reports results to.
 */
package com.sankuai.waimai.machpro.adapter;

import android.graphics.Bitmap;

import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.component.image.IImageDrawableHolder;

import java.io.Serializable;

/**
 * 图片加载库适配层抽象类
 */
public abstract class IImageLoaderAdapter {

    /**
     * 图片拉伸样式
     */
    public static class MachCapInsets {
    }

    public static class ImageDescriptor implements Serializable {
        /**
         * Starts as an empty string rather than null; capInsets stays null unless assigned.
         */
        public String url = "";
        public MachCapInsets capInsets;
    }

    /**
     * Success, error-image and placeholder callbacks receive a drawable holder, while onLoadFailed
     * receives nothing; the blur and clip hooks take a Bitmap and return an int or a MachMap.
     */
    public interface IImageLoadListener {

        int onLoadBlurInfo(Bitmap bitmap);

        MachMap onLoadClipInfo(Bitmap bitmap);

        void onLoadSuccess(IImageDrawableHolder machDrawableHolder);

        void onLoadErrorComplete(IImageDrawableHolder machDrawableHolder);

        void onLoadFailed();

        void onPlaceHolderLoadComplete(IImageDrawableHolder machDrawableHolder);
    }
}
