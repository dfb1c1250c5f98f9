/*
 * Builds an image request: callers fill a ConfigBuilder with a source URL, a target view or Target
 * and cache options, then call load or into. load rewrites originalUrl for recognised CDN or
 * whitelisted hosts. It adds a width.height.quality path prefix and a webp suffix as the resize
 * and webp settings say. It then copies the builder into a SingleConfig and hands it to the global
 * IStrategyLoader. Everything runs synchronously on the calling thread.
 */
package com.sankuai.meituan.mtimageloader.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.sankuai.meituan.mtimageloader.listener.IStrategyLoader;
import com.sankuai.meituan.mtimageloader.utils.Target;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class SingleConfig {
    public Context context;
    public String contentUri;
    public String httpUrl;
    public ImageView imageView;
    public LoadListener loadListener;
    public boolean memoryCacheEnabled;
    public String originalUrl;
    public int priority;
    /**
     * The view that resize modes read; load sets it to imageView when none was given, so both
     * fields often hold the same view.
     */
    public final ImageView targetView;
    public Target target;
    public String url;
    public boolean diskCacheEnabled;

    /**
     * Copies the builder's fields as they stand when load runs. Quality, resize mode, webp, width
     * and type are not copied, so they only take effect through the rewritten url.
     */
    public SingleConfig(ConfigBuilder configBuilder) {
        this.context = configBuilder.context;
        this.url = configBuilder.url;
        this.originalUrl = configBuilder.originalUrl;
        this.httpUrl = configBuilder.httpUrl;
        this.contentUri = configBuilder.contentUri;
        this.target = configBuilder.target;
        this.imageView = configBuilder.imageView;
        this.targetView = configBuilder.targetView;
        this.memoryCacheEnabled = configBuilder.memoryCacheEnabled;
        this.diskCacheEnabled = configBuilder.diskCacheEnabled;
        this.priority = configBuilder.priority;
        this.loadListener = configBuilder.loadListener;
    }

    /**
     * Resolves a context in this order: the explicit context, then imageView's, then targetView's,
     * then GlobalConfig.context, which stays null if init was never called. The instanceof test
     * doubles as the null check, since null is never an instance.
     */
    public final Context getContext() {
        if (this.context instanceof Context) {
            return this.context;
        }
        if (this.imageView != null && this.imageView.getContext() != null) {
            return this.imageView.getContext();
        }
        if (this.targetView != null && this.targetView.getContext() != null) {
            return this.targetView.getContext();
        }
        return GlobalConfig.context;
    }

    /**
     * One instance describes one request; load reads its fields at call time, so changing fields
     * afterwards does not affect the request already sent.
     */
    public static class ConfigBuilder {
        public static HashSet activeUrls = new HashSet();
        public Context context;
        public String contentUri;
        public String httpUrl;
        public ImageView imageView;
        public LoadListener loadListener;
        public boolean memoryCacheEnabled;
        public String originalUrl;
        public int priority;
        public int quality;
        public int resizeMode;
        public ImageView targetView;
        public Target target;
        public String url;
        public boolean diskCacheEnabled;
        public boolean webpEnabled;
        public int width;
        public int type;

        /**
         * Resize mode and the webp flag are read from GlobalConfig when the builder is created, so
         * later global changes do not reach existing builders. Quality starts at 100 and priority
         * at 4, and both caches are on.
         */
        public ConfigBuilder() {
            IStrategyLoader loader = GlobalConfig.strategyLoader;
            this.resizeMode = GlobalConfig.defaultResizeMode;
            this.quality = 100;
            this.webpEnabled = GlobalConfig.webpEnabled;
            this.memoryCacheEnabled = true;
            this.diskCacheEnabled = true;
            this.priority = 4;
        }

        /**
         * Sets the delivery target and starts the load at once, so every other field must already
         * be set.
         */
        public final void into(Target target) {
            this.target = target;
            load();
        }

        /**
         * A string starting with content: goes to contentUri, and any other string naming an
         * existing file goes to httpUrl; anything else sets neither. Neither branch touches
         * originalUrl, which is what load rewrites.
         */
        @CheckResult
        @NonNull
        public final ConfigBuilder setSource(String str) {
            if (str.startsWith("content:")) {
                this.contentUri = str;
            } else if (new File(str).exists()) {
                this.httpUrl = str;
            }
            return this;
        }

        // True when the path should get a ".webp" suffix
        private static boolean shouldConvertToWebp(boolean webpEnabled, String path) {
            // Any path not already ending in .webp qualifies when the flag is on, so /a/b.jpg
            // becomes /a/b.jpg.webp; the existing extension is kept, not replaced.
            if (webpEnabled && !path.endsWith(".webp")) {
                // the result of this check is not used
                path.endsWith(".png");
                return true;
            }
            return false;
        }

        /**
         * Fills in targetView from imageView, and context from the view, before the URL is built,
         * because resize modes 1 and 5 read targetView.
         */
        public final void load() {
            if (this.targetView == null) {
                this.targetView = this.imageView;
            }
            if (this.context == null && this.targetView != null) {
                this.context = this.targetView.getContext();
            }
            IStrategyLoader iStrategyLoader = GlobalConfig.strategyLoader;
            // The anonymous Runnable is called directly with run(), not posted. Rewriting and the
            // request therefore finish on the calling thread before load returns, and mode 1 sees
            // the view's measured size at that moment.
            new Runnable() {
                @Override
                public final void run() {
                    IStrategyLoader loader = GlobalConfig.strategyLoader;
                    // The rewrite starts from originalUrl, not url; the url field is overwritten
                    // at the end, so any value set on it beforehand is discarded.
                    String url = ConfigBuilder.this.originalUrl;
                    int resizeMode = ConfigBuilder.this.resizeMode;
                    int quality = ConfigBuilder.this.quality;
                    View targetView = ConfigBuilder.this.targetView;
                    boolean webpEnabled = ConfigBuilder.this.webpEnabled;
                    // Breaking out of this labelled block skips the rest of the rewrite and sends
                    // url as it currently stands. A null or empty originalUrl bypasses the block
                    // and is sent unchanged.
                    rewrite:
                    if (!TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        String host = uri.getHost();
                        // hosts like "p0.meituan.net"
                        boolean isCdnHost = !TextUtils.isEmpty(host) && host.length() == 14 && host.charAt(0) == 'p'
                                && Character.isDigit(host.charAt(1)) && host.endsWith(".meituan.net");
                        // isCdnHost needs exactly 14 characters: p, one digit and the 12-character
                        // domain suffix, so a two-digit shard such as p10 falls through. Such
                        // hosts are rewritten only if they are whitelisted.
                        if (!isCdnHost) {
                            boolean whitelisted = false;
                            if (!TextUtils.isEmpty(host)) {
                                // The stored payload is replayed only when the list is null or empty.
                                if (GlobalConfig.cdnHosts == null || GlobalConfig.cdnHosts.isEmpty()) {
                                    String cached = GlobalConfig.storage.getString("cdn_host", "");
                                    if (!TextUtils.isEmpty(cached)) {
                                        try {
                                            // A stored payload that fails to parse, or has no
                                            // hosts, ends in the empty catch. The list then stays
                                            // empty and every non-CDN host stays unrewritten.
                                            for (String cachedHost : new Gson().fromJson(cached, CDNConfig.class).hosts) {
                                                GlobalConfig.addHost(cachedHost);
                                            }
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                                // Matching is exact and case-sensitive against the parsed host, so
                                // a listed parent domain does not cover its subdomains.
                                List<String> hosts = GlobalConfig.cdnHosts;
                                if (hosts != null && hosts.size() > 0) {
                                    synchronized (hosts) {
                                        for (String whitelistHost : hosts) {
                                            if (!TextUtils.isEmpty(whitelistHost) && host.equals(whitelistHost)) {
                                                whitelisted = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            if (!whitelisted) {
                                break rewrite;
                            }
                        }
                        // Mode 0 only appends the webp suffix and leaves the rest of the path
                        // alone; every other mode writes a size prefix.
                        if (resizeMode == 0) {
                            if (shouldConvertToWebp(webpEnabled, uri.getPath())) {
                                url = uri.buildUpon().path(uri.getPath() + ".webp").build().toString();
                            }
                        } else {
                            int width = 0;
                            int height = 0;
                            // Only modes 1 and 5 read the view; any other nonzero mode, or a
                            // missing view, leaves both sizes at 0. Layout sizes such as
                            // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are not positive, so they
                            // also become 0.
                            if (targetView != null) {
                                if (resizeMode == 1) {
                                    // measured size, falling back to the layout size
                                    width = targetView.getWidth();
                                    ViewGroup.LayoutParams widthParams = targetView.getLayoutParams();
                                    if (width <= 0) {
                                        width = widthParams != null && widthParams.width > 0 ? widthParams.width : 0;
                                    }
                                    height = targetView.getHeight();
                                    ViewGroup.LayoutParams heightParams = targetView.getLayoutParams();
                                    if (height <= 0) {
                                        height = heightParams != null && heightParams.height > 0 ? heightParams.height : 0;
                                    }
                                } else if (resizeMode == 5) {
                                    // layout size only
                                    ViewGroup.LayoutParams widthParams = targetView.getLayoutParams();
                                    width = widthParams != null && widthParams.width > 0 ? widthParams.width : 0;
                                    ViewGroup.LayoutParams heightParams = targetView.getLayoutParams();
                                    height = heightParams != null && heightParams.height > 0 ? heightParams.height : 0;
                                }
                            }
                            Pair<Integer, Integer> size = new Pair<>(Math.max(width, 0), Math.max(height, 0));
                            int targetWidth = size.first;
                            int targetHeight = size.second;
                            int maxSize = GlobalConfig.maxSize;
                            IStrategyLoader sizeLoader = GlobalConfig.strategyLoader;
                            // Only the width is capped: a width of 0 or above maxSize becomes
                            // maxSize. With maxSize 640, a 0-wide or 1080-wide view asks for 640,
                            // while a 320-wide view keeps 320. The height is never capped.
                            if (maxSize > 0 && (targetWidth == 0 || targetWidth > maxSize)) {
                                targetWidth = maxSize;
                            }
                            // Clamps quality into 0..100, so 150 becomes 100 and -5 becomes 0.
                            int clampedQuality = Math.min(100, Math.max(0, quality));
                            String path;
                            try {
                                List<String> pathSegments = uri.getPathSegments();
                                // With at least two segments, a leading size segment is stripped
                                // so that rewriting an already rewritten URL does not stack
                                // prefixes: /200.100.90/x/a.jpg keeps /x/a.jpg, and the +1 removes
                                // the slash before the segment. The regex accepts two or three
                                // dot-separated numbers with an optional .a or .o tail.
                                if (pathSegments != null && pathSegments.size() >= 2) {
                                    // drop a leading resize segment such as "200.100.90"
                                    String firstSegment = pathSegments.get(0);
                                    path = firstSegment.length() > 1 && Character.isDigit(firstSegment.charAt(0))
                                            && firstSegment.matches("^\\d+(\\.\\d+){1,2}(\\.[ao])?$")
                                            ? uri.getPath().substring(firstSegment.length() + 1) : uri.getPath();
                                } else {
                                    path = uri.getPath();
                                }
                            } catch (Exception e) {
                                // If reading the path fails, the parsed URL is sent without a size
                                // prefix or webp suffix.
                                url = uri.toString();
                                break rewrite;
                            }
                            // Worked example: a measured 320 by 0 view with quality 100, webp on
                            // and path /a.jpg gives /320.0.100/a.jpg.webp.
                            url = uri.buildUpon().path(String.format(Locale.US, "/%d.%d.%d%s%s", targetWidth, targetHeight,
                                    clampedQuality, path, shouldConvertToWebp(webpEnabled, uri.getPath()) ? ".webp" : ""))
                                    .build().toString();
                        }
                    }
                    // Written back to the builder so that the SingleConfig constructor copies the
                    // rewritten or unchanged value.
                    ConfigBuilder.this.url = url;
                    SingleConfig singleConfig = new SingleConfig(ConfigBuilder.this);
                    // Any exception from request, including the one thrown when no strategy loader
                    // has been set, is caught and only printed, so load never reports failure to
                    // its caller.
                    try {
                        GlobalConfig.strategyLoader.request(singleConfig);
                    } catch (Exception e) {
                        IStrategyLoader currentLoader = GlobalConfig.strategyLoader;
                        e.printStackTrace();
                    }
                }
            }.run();
        }
    }

    /**
     * Failure callback that also receives a code and the exception; SingleConfig itself stores
     * only a LoadListener.
     */
    public interface LoadListenerExt {
        void onFail(int code, Exception exception);

        void onSuccess();
    }

    /**
     * The listener type SingleConfig carries to the strategy loader with each request.
     */
    public interface LoadListener {
        void onFail();

        void onSuccess();
    }

    /**
     * Callback shape that receives the decoded Bitmap on success.
     */
    public interface BitmapListener {
        void onFail();

        void onSuccess(Bitmap bitmap);
    }
}
