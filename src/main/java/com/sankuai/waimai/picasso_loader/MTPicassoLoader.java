/*
 * Loads images described by a SingleConfig through Picasso and reports the outcome to the config's
 * listeners and to an optional shared global listener. load builds a request from the first
 * non-empty source and skips Activities that are finishing or destroyed. It then sets priority and
 * cache choices and hands the request either to the config's ImageView with a
 * PicassoRequestListener, or to its target. The cache, trim, pause and resume methods use
 * GlobalConfig.context rather than a per-request context, and BeforeRequestLoadCallback lets a
 * pre-request step decide whether load runs at all.
 */
package com.sankuai.waimai.picasso_loader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.PicassoBase;
import com.bumptech.glide.util.Util;
import com.sankuai.meituan.mtimageloader.config.GlobalConfig;
import com.sankuai.meituan.mtimageloader.config.SingleConfig;
import com.sankuai.meituan.mtimageloader.listener.IOperateBeforeRequest;
import com.sankuai.meituan.mtimageloader.listener.IStrategyLoader;
import com.sankuai.meituan.mtimageloader.utils.BitmapTarget;
import com.squareup.picasso.BitmapTransformation;
import com.squareup.picasso.DiskCacheStrategy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoDrawable;
import com.squareup.picasso.PicassoDrawableTarget;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.RequestListener;
import com.squareup.picasso.Target;
import com.squareup.picasso.ThrowableCallback;

public class MTPicassoLoader implements IStrategyLoader {

    /**
     * Optional shared listener, and every use checks it for null. It receives failure code 0 from
     * throwableCallback and code 1 when load cannot build a request.
     */
    public MTPicassoGlobalListener globalListener = null;

    public ThrowableCallback throwableCallback = new ThrowableCallback() {

        @Override
        public final void onThrowable(String url, Throwable throwable) {
            if (globalListener != null) {
                globalListener.onFail(url, 0, throwable);
            }
        }
    };

    @Override
    public final void request(final SingleConfig config) {
        IStrategyLoader strategyLoader = GlobalConfig.strategyLoader;
        // Runs load at once, whereas BeforeRequestLoadCallback lets a pre-request step stop the
        // load first.
        load(config);
    }

    public final void load(SingleConfig config) {
        RequestCreator requestCreator = null;
        // True only for an Activity context that is finishing or destroyed, so an Application or
        // other non-Activity context always goes on to build a request.
        boolean loadingStartedOrFinished = (config.getContext() instanceof Activity)
                && (((Activity) config.getContext()).isFinishing()
                || ((Activity) config.getContext()).isDestroyed());
        if (!loadingStartedOrFinished) {
            requestCreator = createRequestCreator(config);
            if (requestCreator != null) {
                requestCreator.m = config.getContext();
            }
        }
        Throwable throwable = null;
        String errDescription = "";
        String url = null;
        // Null here has two causes: a dead Activity, or a config whose url, httpUrl and contentUri
        // are all empty. Both cases report the same illegal-argument message, notify the config's
        // listener first and then the global listener with code 1, and return before any option is
        // set.
        if (requestCreator == null) {
            throwable = new IllegalArgumentException(
                    errDescription = GlobalConfig.context.getString(R.string.load_fail_desc_type_illegal_argument));
            url = config.url;
            if (config.loadListener != null) {
                config.loadListener.onFail();
            }
            if (globalListener != null) {
                globalListener.onFail(url, 1, throwable);
            }
            return;
        }
        IStrategyLoader strategyLoader = GlobalConfig.strategyLoader;
        // Every request gets IMMEDIATE priority; config.priority does not set it and only selects
        // options in applyOptions.
        requestCreator.x(Picasso.Priority.IMMEDIATE);
        if (!config.diskCacheEnabled) {
            requestCreator.b.i=true;
        }
        if (!config.memoryCacheEnabled) {
            requestCreator.g = DiskCacheStrategy.NONE;
        } else {
            // GIFs keep only the source data; other images cache everything
            DiskCacheStrategy strategy = DiskCacheStrategy.NONE;
            String originalUrl = config.originalUrl;
            // Worked cases: a null or empty originalUrl keeps NONE, a URL ending in .jpg gets ALL,
            // and one ending in .GIF or .gif gets SOURCE, since the match ignores case.
            if (!TextUtils.isEmpty(originalUrl)) {
                strategy = DiskCacheStrategy.ALL;
                int len = originalUrl.length();
                // The length must exceed five, so the five-character name x.gif is not matched and
                // keeps ALL, while ab.gif, with six characters, gets SOURCE.
                if (len > 5) {
                    if (originalUrl.substring(len - 4).equalsIgnoreCase(".gif")) {
                        strategy = DiskCacheStrategy.SOURCE;
                    }
                }
            }
            requestCreator.g = strategy;
        }
        // Any throwable handed to this callback is forwarded to globalListener with code 0.
        requestCreator.n = throwableCallback;
        // An ImageView takes precedence: when it is set, config.target is not used.
        if (config.imageView != null) {
            applyOptions(config, requestCreator);
            // A new listener is created for each request and holds this config, so its callbacks
            // reach this request's loadListener.
            PicassoRequestListener picassoRequestListener = new PicassoRequestListener(config, globalListener);
            try {
                requestCreator.p = picassoRequestListener;
                requestCreator.o(config.imageView);
            } catch (OutOfMemoryError e) {
                IStrategyLoader strategyLoader1 = GlobalConfig.strategyLoader;
                picassoRequestListener.onException(new IllegalStateException(e), null, false);
            }
        } else {
            applyOptions(config, requestCreator);
            try {
                // A BitmapTarget receives a decoded Bitmap, and any other target receives a
                // PicassoDrawable. On success the bitmap path tells loadListener before the
                // target, while the drawable path tells the target first; on failure both paths
                // tell the target first.
                if (config.target instanceof BitmapTarget) {
                    requestCreator.t(new Target() {

                        @Override
                        public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            if (config.loadListener != null) {
                                config.loadListener.onSuccess();
                            }
                            config.target.onResourceReady(bitmap);
                        }

                        @Override
                        public final void onBitmapFailed(Drawable ignored) {
                            config.target.onFailed();
                            if (config.loadListener != null) {
                                config.loadListener.onFail();
                            }
                        }

                        @Override
                        public final void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });
                } else {
                    requestCreator.r(new PicassoDrawableTarget() {
                        @Override
                        public final void onResourceReady(PicassoDrawable resource, Picasso.LoadedFrom loadedFrom) {
                            config.target.onResourceReady(resource);
                            if (config.loadListener != null) {
                                config.loadListener.onSuccess();
                            }
                        }

                        @Override
                        public final void onLoadFailed(Exception exception, Drawable errorDrawable) {
                            config.target.onFailed();
                            if (config.loadListener != null) {
                                config.loadListener.onFail();
                            }
                        }
                    });
                }
            } catch (OutOfMemoryError e) {
                IStrategyLoader strategyLoader1 = GlobalConfig.strategyLoader;
            }
        }
    }

    public final void applyOptions(SingleConfig config, RequestCreator requestCreator) {
        // Only priority values 1, 2 and 4 change the creator: 1 stores an animation in field l, 2
        // clears l, and 4 sets k. Any other value, such as 0 or 3, leaves the creator untouched.
        if (config.priority == 1) {
            Animation animation = AnimationUtils.loadAnimation(GlobalConfig.context, 0);
            requestCreator.b.l = animation;
        } else if (config.priority == 2) {
            requestCreator.b.l = null;
        } else if (config.priority == 4) {
            requestCreator.b.k = true;
        }
    }

    private RequestCreator createRequestCreator(SingleConfig config) {
        RequestCreator requestCreator = null;
        Picasso picasso = Picasso.u(config.getContext());
        // Sources are tried in the order url, httpUrl, contentUri, and the first non-empty one
        // wins; with url empty and both others set, httpUrl is used. Returns null when all three
        // are empty.
        if (!TextUtils.isEmpty(config.url)) {
            requestCreator = picasso.p(config.url);
        } else if (!TextUtils.isEmpty(config.httpUrl)) {
            requestCreator = picasso.p(config.httpUrl);
        } else if (!TextUtils.isEmpty(config.contentUri)) {
            Uri uri = Uri.parse(config.contentUri);
            requestCreator = new RequestCreator(picasso, uri, picasso.a, false);
            requestCreator.o = true;
        }
        return requestCreator;
    }

    @Override
    public final void trimMemory(int level) {
        Picasso picasso = Picasso.u(GlobalConfig.context);
        Context context = GlobalConfig.context;
        Glide glide = Glide.get(context);
        // Glide's assertMainThread throws when called off the main thread, so callers must trim
        // from the main thread; the level then passes to Glide unchanged.
        Util.assertMainThread();
        glide.trimMemory(level);
    }

    @Override
    public final void clearMemory() {
        Picasso.u(GlobalConfig.context).g();
    }

    @Override
    public final void clearMemory(View view) {
        int picassoFlag = Picasso.d;
        PicassoBase.b(view);
    }

    @Override
    public final void clearMemoryCache(View view) {
        clearMemory(view);
    }

    @Override
    public final void clearAllMemoryCaches() {
        clearMemory();
    }

    @Override
    public final void clearDiskCache() {
        Context context = GlobalConfig.context;
        int picassoFlag = Picasso.d;
        Glide glide = Glide.get(context);
        // The opposite rule holds here: a call on the main thread throws before Glide's disk cache
        // is touched, although Glide.get has already run.
        if (!Util.isOnBackgroundThread()) {
            throw new IllegalArgumentException("YOu must call this method on a background thread");
        }
        glide.clearDiskCache();
    }

    @Override
    public final void pause() {
        Picasso.r(GlobalConfig.context);
    }

    @Override
    public final void resume() {
        Picasso.t(GlobalConfig.context);
    }

    /**
     * Adapts a loader-side transformation to Picasso's BitmapTransformation; transformation and
     * keySuffix must be set before key or transform is called.
     */
    public static class BitmapTransformationWrapper extends BitmapTransformation {

        public com.sankuai.meituan.mtimageloader.utils.BitmapTransformation transformation;

        public String keySuffix;

        @Override
        public final String key() {
            // Two wrappers of the same class with the same suffix share a key; for a class named
            // Blur with suffix _8, the key is Blur's full class name followed by _8.
            return transformation.getClass().getName() + keySuffix;
        }

        @Override
        public final Bitmap transform(Bitmap inBitmap) {
            // targetWidth and targetHeight come from the superclass and are passed through
            // unchanged.
            return transformation.transform(inBitmap, targetWidth, targetHeight);
        }

        protected BitmapTransformationWrapper() {
            super(null);
        }
    }

    /**
     * Passes Picasso bitmap callbacks on to the loader's listeners. bitmapListener is called
     * unconditionally and must be set, while the other two listeners are optional.
     */
    public static class PicassoTarget implements Target {

        public SingleConfig.BitmapListener bitmapListener;

        public SingleConfig.LoadListener loadListener;

        public SingleConfig.LoadListenerExt loadListenerExt;

        @Override
        public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            bitmapListener.onSuccess(bitmap);
            // loadListenerExt takes precedence over loadListener: when both are set, only the Ext
            // listener is told.
            if (loadListenerExt != null) {
                loadListenerExt.onSuccess();
            } else if (loadListener != null) {
                loadListener.onSuccess();
            }
        }

        @Override
        public final void onBitmapFailed(Drawable errorDrawable) {
            bitmapListener.onFail();
            // The Ext listener gets code 0 and an exception carrying the unknown-failure message,
            // since the error drawable gives no cause.
            if (loadListenerExt != null) {
                String errorDescription = GlobalConfig.context.getString(R.string.load_fail_desc_type_unknown);
                loadListenerExt.onFail(0, new Exception(errorDescription));
            } else if (loadListener != null) {
                loadListener.onFail();
            }
        }

        @Override
        public final void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }

    /**
     * Per-request listener for ImageView loads that reports only to the config's loadListener,
     * although it also keeps the global listener it was given.
     */
    public static class PicassoRequestListener implements RequestListener {

        public final MTPicassoGlobalListener globalListener;

        @NonNull
        public final SingleConfig config;

        public PicassoRequestListener(@NonNull SingleConfig singleConfig, MTPicassoGlobalListener globalListener) {
            this.config = singleConfig;
            this.globalListener = globalListener;
        }

        @Override
        public final boolean onException(Exception e, Object model, boolean isFirstResource) {
            ImageView view = config.imageView;
            if (config.loadListener != null) {
                config.loadListener.onFail();
            }
            return true;
        }

        @Override
        public final boolean onResourceReady(Object resource, Object model, boolean isFromMemoryCache, boolean isFirstResource) {
            if (config.loadListener != null) {
                config.loadListener.onSuccess();
            }
            return false;
        }
    }

    /**
     * Lets a pre-request step stop the load; config and loader must both be set before onComplete
     * runs.
     */
    static class BeforeRequestLoadCallback implements IOperateBeforeRequest.BeforeRequestCallback {
        public SingleConfig config;
        public MTPicassoLoader loader;

        BeforeRequestLoadCallback() {
        }

        @Override
        public final void onComplete(boolean isOperated) {
            // When isOperated is true nothing is loaded; when it is false, a normal load runs with
            // the stored config.
            if (!isOperated) {
                this.loader.load(this.config);
            }
        }
    }
}
