/*
 * Mutable record of one image request, holding timestamps, durations, sizes, cache details and
 * error details filled in elsewhere. toDurationMap turns the timing fields into a map, and
 * toFullMap emits the full set of report keys. toErrorMap builds on toFullMap and adds failure
 * fields. The static debugMode flag gates both release and the colorTag key.
 */
package com.squareup.picasso;

import java.util.HashMap;
import java.util.Map;

public class ImageReportData {

    /**
     * volatile so a thread reading it without the lock sees the value set by release.
     */
    public volatile boolean released = false;
    /**
     * Run by release when set, and only when debugMode is on.
     */
    public Runnable completionAction;
    /**
     * Shared by every instance and off by default.
     */
    public static boolean debugMode = false;

    public static class ErrorCode {
    }

    public boolean success;

    public boolean prefetch;

    public String originalUrl;

    public String transformedUrl;

    public String bitmapSize;//图片大小

    public String originalSize;//图片大小

    public String bitmapType;//位图类型

    public boolean decodeSuccess;

    public boolean downloadSuccess;

    public int hitRequestCache;

    public boolean transformed;

    public long requestStartTime;//t1_startReqImgT

    public long cacheStartTime;//t2_startReqCacheT

    public long queueStartTime;//t3_startQueueingT

    public long downloadStartTime;//t4_startDownloadT

    public long decodeStartTime;//t5_startDecodeT

    public long transformStartTime;//t6_startTransformT

    public long requestEndTime;//t7_endReqImgT

    public String viewSize ;

    public long readCacheDuration;//读缓存耗时

    public long queuingDuration;//排队等待耗时

    public long downloadDuration;//下载耗时

    public long decodeDuration;//解码耗时

    public long bitmapPixel;//位图像素数

    public long transformDuration;

    public long downloadSize;

    public long urlTransformDuration;//url调整耗时

    public long totalDuration;//图片请求总耗时

    public long optimizeStrategy = 0;//优化策略

    public static class ServerTypeEnum {}

    /**
     * Starts at -1 and is always written by toDurationMap, unlike the durations that are skipped
     * when zero.
     */
    public int webpQuality = -1;

    /**
     * Does nothing unless debugMode is on; otherwise it marks the record released and runs
     * completionAction. synchronized keeps concurrent callers from interleaving those two steps.
     */
    public final synchronized void release() {
        if(!debugMode)return;

        released = true;

        if(completionAction != null) {
            completionAction.run();
        }
    }

    /**
     * Zero durations and sizes are left out through putIfNonZero. totalDuration and webpQuality
     * are always present, and server-ip and M-TraceId always appear with null values. Example:
     * readCacheDuration 0 and downloadDuration 120 give no readCacheDuration key but
     * downloadDuration 120.
     */
    public final Map<String, Object> toDurationMap() {
        Map<String, Object> map = new HashMap<>();

        putIfNonZero(map,"readCacheDuration", readCacheDuration);
        putIfNonZero(map,"queuingDuration", queuingDuration);
        putIfNonZero(map, "urlTransformDuration", urlTransformDuration);
        map.put("totalDuration", totalDuration);//请求总耗时
        putIfNonZero(map,"downloadDuration", downloadDuration);
        putIfNonZero(map, "decodeDuration", decodeDuration);
        putIfNonZero(map,"bitmapPixel", bitmapPixel);
        putIfNonZero(map,"transformDuration", transformDuration);
        putIfNonZero(map,"downloadSize", downloadSize);

        map.put("server-ip", null);
        map.put("M-TraceId", null);
        map.put("webpQuality", webpQuality); // webp质量

        return map;
    }

    public final Map<String, Object> toFullMap() {

        // Side effect: isSystemError is recomputed from errorCode on every call. For example,
        // errorCode -3 sets it true, while 0 or 404 sets it false.
        isSystemError = (float)errorCode < 0.0F;
        Map<String, Object> map = new HashMap<>();
        boolean shrinked = false;
        // Primitive values passed to putIfNotNull are autoboxed and never null, so those keys are
        // always present; only null String fields are skipped.
        putIfNotNull(map, "shrinked", shrinked);
        putIfNotNull(map, "originalSize", originalSize);
        putIfNotNull(map, "t1_startReqImgT", requestStartTime);
        putIfNotNull(map, "t2_startReqCacheT", cacheStartTime);
        putIfNotNull(map, "t3_startQueueingT", queueStartTime);
        putIfNotNull(map, "t4_startDownloadT", downloadStartTime);
        putIfNotNull(map, "t5_startDecodeT", decodeStartTime);
        putIfNotNull(map, "t6_startTransformT", transformStartTime);
        putIfNotNull(map, "t7_endReqImgT", requestEndTime);
        putIfNotNull(map, "isSuccess", success);
        putIfNotNull(map, "isPrefetch", prefetch);
        putIfNotNull(map, "originalUrl", originalUrl);
        putIfNotNull(map, "transformedUrl", transformedUrl);
        putIfNotNull(map, "bitmapSize", bitmapSize);
        putIfNotNull(map, "isDecodeSuccess", decodeSuccess);
        putIfNotNull(map, "isDownloadSuccess", downloadSuccess);
        putIfNotNull(map, "hitRequestCache", hitRequestCache);
        putIfNotNull(map, "maxConcurrentCount", 0);
        putIfNotNull(map, "bitmapType", bitmapType);
        putIfNotNull(map, "isTransformed", transformed);
        putIfNotNull(map, "viewSize", viewSize);
        putIfNonZero(map, "currentDownloadCount", 0);
        putIfNotNull(map, "mimeType", mimeType);
        putIfNotNull(map, "subErrMsg", subErrorMsg);
        // colorTag is included only while the static debugMode is on.
        if (debugMode) {
            putIfNotNull(map, "colorTag", colorTag);
        }

        map.put("netErrCode", 0);
        map.put("isVenusDomain", isVenusDomain);
        map.put("isAnimation", isAnimation);
        map.put("frameCount", frameCount);
        map.put("serverType", serverType);
        map.put("isSystemError", isSystemError);
        map.put("bitmapPixelLevel", bitmapPixelLevel);
        map.put("view_width", viewWidth);
        map.put("view_height", viewHeight);
        map.put("bitmap_width", bitmapWidth);
        map.put("bitmap_height", bitmapHeight);
        map.put("original_width", originalWidth);
        map.put("original_height", originalHeight);
        map.put("cacheType", cacheType);
        map.put("errCode", errorCode);
        map.put("cacheStrategy", cacheStrategy);
        map.put("adaptiveCropStrategy", adaptiveCrop);
        // Example: totalDuration 5200 sets isTotalOverTime true. A decodeDuration of exactly 200
        // leaves isDecodeOverTime false, because the check is strictly greater.
        map.put("isTotalOverTime", totalDuration > 5000L);
        map.put("isDecodeOverTime", decodeDuration > 200L);
        map.put("hitWebpHash", hitWebpHash);
        map.put("optimizeStrategy", optimizeStrategy);
        map.put("webpQualityReason", null);

        return map;
    }

    /**
     * Adds the pair only for a non-null value, so a null value leaves any existing entry for the
     * key untouched.
     */
    public final void putIfNotNull(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    /**
     * Skips only exact zero, so negative values are still added.
     */
    public final void putIfNonZero(Map<String, Object> map, String key, long value) {
        if (value != 0) {
            map.put(key, value);
        }
    }

    public boolean hitWebpHash;
    public boolean isVenusDomain;
    public boolean isAnimation;
    public boolean isSystemError;
    public boolean adaptiveCrop;
    public int viewWidth;
    public int viewHeight;
    public int frameCount;
    public int serverType = 0;
    public int bitmapWidth;
    public int bitmapHeight;
    public int bitmapPixelLevel;
    public int originalWidth;
    public int originalHeight;
    public int errorCode;
    public String cacheStrategy;
    public String errorMsg;
    public String mimeType;
    public String subErrorMsg;

    public static class StrategyType {
    }



    public static class CacheType {
    }

    /**
     * Starts at -1 and is always written as cacheType by toFullMap.
     */
    public int cacheType = -1;

    public String colorTag;


    /**
     * Starts from the full map and repeats the two overtime flags. It adds errorMsg even when null
     * and forces isSuccess to false whatever success holds.
     */
    public final Map<String, Object> toErrorMap() {
        Map<String, Object> map = toFullMap();
        map.put("isTotalOverTime", totalDuration > 5000L);

        map.put("isDecodeOverTime", decodeDuration > 200L);

        map.put("errorMsg", errorMsg);

        putIfNotNull(map, "isSuccess", false);

        return map;
    }

}
