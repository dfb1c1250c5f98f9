/*
 * Keeps a time-keyed cache of network request records and a list of tagged time windows (color
 * intervals), and turns both into log reports. addColorInterval runs its work on the single-thread
 * executor under the instance lock: it first reports intervals that have aged past the expiry
 * window, samples the tag, then attaches each cached record inside the window to a new
 * ColorInterval. evictExpired and evictOldest remove record batches, lower count and pass each
 * record to reportEvictedRecord, which may wait for image data before reportRecord logs it. The
 * remote config callback replaces config as a whole, and enterExtendedMode/exitExtendedMode switch
 * capacity and expiry between their reduced and extended values using activeCount.
 */
package com.meituan.metrics.traffic.report;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.veltefen.reader.ReaderUtils;
import com.google.gson.Gson;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.kitefly.Log;
import com.meituan.metrics.AbsNetReportProvider;
import com.sankuai.android.jarvis.Jarvis;
import com.squareup.picasso.ImageReportData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class NetReportCache {

    static {
        new Random();
    }

    /**
     * The remote-config callback replaces this as a whole object, so each read of config sees
     * whichever instance is current; the field defaults in Config apply until the first successful
     * parse.
     */
    public static volatile Config config = new Config();
    // 容量
    public volatile int capacity;
    // 过期时长
    public volatile long expireDurationMillis;
    // 当前条数
    public volatile int count = 0;
    // 请求是否处于活跃状态
    public final AtomicInteger activeCount = new AtomicInteger();

    /**
     * Key of the most recent batch removed by either eviction path; 0 means nothing has been
     * evicted yet, and reportExpiredIntervals then omits the eviction fields.
     */
    public long lastEvictedTime = 0L;
    /**
     * Set to "expired" by evictExpired or "oldest" by evictOldest.
     */
    public String lastEvictedReason = "";

    // 上报数据
    public TreeMap<Long, List<AbsNetReportProvider.Record>> recordsByTime = new TreeMap<>();
    // 图片上报数据
    public ConcurrentHashMap imageReportDataMap = new ConcurrentHashMap<>();
    /**
     * Pending ColorInterval objects, read and changed only while the instance lock is held; each
     * stays here until reportExpiredIntervals logs and removes it.
     */
    public ArrayList colorIntervals = new ArrayList<>();
    /**
     * Maps a wildcard lag rule to its '*'-split segments so each rule string is split once; shared
     * through the singleton by every ColorInterval.
     */
    public ConcurrentHashMap splitPatternCache = new ConcurrentHashMap<>();
    /**
     * A single thread, so interval building and image-ready reports run one at a time in
     * submission order.
     */
    public final ScheduledExecutorService executor = Jarvis.newSingleThreadScheduledExecutor("NetColorCache");

    // 单例 Holder
    public static final class InstanceHolder {
        /**
         * Created on first access to InstanceHolder, which is also when the config callback is
         * registered.
         */
        public static final NetReportCache instance = new NetReportCache();
    }

    public static boolean isAllEnable() {
        return config.allEnable;
    }

    /**
     * True only when both flags are set; isAllEnable checks allEnable alone.
     */
    public static boolean isFullyEnabled() {
        return config.enable && config.allEnable;
    }

    public static boolean isEnableSharkFullLink() {
        return config.enableSharkFullLink;
    }

    public static boolean isEnableMRNExtra() {
        return config.enableMRNExtra;
    }

    public static boolean isEnableNewColorTagSelection() {
        return config.enableNewColorTagSelection;
    }

    /**
     * Starts in reduced mode; enterExtendedMode raises the limits later.
     */
    public NetReportCache() {
        this.capacity = config.reducedCapacity;
        this.expireDurationMillis = config.reducedExpireDurationMillis;
        HornCallback callback = new HornCallback() {
            @SuppressWarnings({"rawtypes", "unchecked"})
            @Override
            public void onChanged(boolean isSuccess, String result) {
                // On a failed or empty fetch only enable is cleared; the other fields of the
                // current config keep their values.
                if (!isSuccess || TextUtils.isEmpty(result)) {
                    config.enable = false;
                    ImageReportData.debugMode = false;
                    return;
                }
                // A parse error leaves the previous config in place. Fields absent from the JSON
                // keep Config's declared defaults because Gson runs the no-arg constructor.
                try {
                    config = new Gson().fromJson(result, Config.class);
                    ImageReportData.debugMode = config.enableImageRecordData;
                } catch (Throwable ignore) {
                    // Ignore
                }
            }
        };
        // The same callback goes to both calls, so a config from either path is parsed and applied
        // the same way.
        Horn.accessCache("netlib_color_report_cache_config", callback);
        Horn.register("netlib_color_report_cache_config", callback);
    }

    /**
     * enable is checked on the caller's thread, so nothing is queued while disabled. The real work
     * runs later on the executor, so records added between submission and execution can still be
     * picked up.
     */
    public final synchronized void addColorInterval(final String colorTag, final long beginTime, final long endTime,
                                final Map<String, Object> extraTags) {
        if (!config.enable) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (NetReportCache.this) {
                    // Uses endTime as "now". With expireDurationMillis 1500 and endTime 10000,
                    // every pending interval ending at or before 8500 is reported here, before
                    // this one is added.
                    reportExpiredIntervals(endTime);
                    // Sampling is drawn per call. At a rate of 0.1, about nine in ten intervals
                    // are dropped and never reach colorIntervals.
                    if (isNotSampled(colorTag)) {
                        return;
                    }
                    // Takes a snapshot of the eviction state now, so the interval can tell whether
                    // records in its window may already have been evicted.
                    ColorInterval interval = new ColorInterval(colorTag, beginTime, endTime, extraTags, lastEvictedTime, lastEvictedReason);
                    // The inclusive tailMap bounds the keys from below, and the request_start_time
                    // check bounds them from above. For begin 1000 and end 2000, a record keyed
                    // 1500 that started at 1800 is added, and one that started at 2050 is not.
                    SortedMap<Long, List<AbsNetReportProvider.Record>> sortedMap = recordsByTime.tailMap(Long.valueOf(beginTime), true);
                    for (List<AbsNetReportProvider.Record> records : sortedMap.values()) {
                        for (AbsNetReportProvider.Record record : records) {
                            Object requestStartTime = record.values.get("request_start_time");
                            if (requestStartTime instanceof Long && (Long) requestStartTime <= endTime) {
                                interval.addRecord(record);
                            }
                        }
                    }
                    // Kept until a later addColorInterval call finds it expired.
                    colorIntervals.add(interval);
                }
            }
        });
    }

    // 淘汰过期数据
    public final synchronized void evictExpired(final long currentTime) {
        // For currentTime 10000 and expireDurationMillis 1500, every key at or before 8500 is
        // evicted, because the headMap below is inclusive.
        final long expiredBeforeTime = currentTime - expireDurationMillis;
        // Copies the keys into a list first because headMap returns a live view, and removing
        // entries from recordsByTime while iterating that view would break the iteration.
        final ArrayList<Long> beenEvicted = new ArrayList<>(recordsByTime.headMap(expiredBeforeTime, true).keySet());
        if (beenEvicted.isEmpty()) {
            return;
        }
        for (Long it : beenEvicted) {
            List<AbsNetReportProvider.Record> records = recordsByTime.remove(it);
            if (records == null) {
                continue;
            }
            // 记录条数依次减少
            count -= records.size();
            for (AbsNetReportProvider.Record record : records) {
                reportEvictedRecord(record);
            }
            // Keys come out in ascending order, so this ends at the largest evicted key.
            lastEvictedTime = it;
        }
        // Reached only when at least one key was found, so a call that evicts nothing leaves the
        // previous reason in place.
        lastEvictedReason = "expired";
    }

    // 上报过期 interval
    public final void reportExpiredIntervals(long currentTime) {
        // Not synchronized itself; its only caller here, addColorInterval, holds the instance lock
        // that guards colorIntervals.
        Iterator iterator = colorIntervals.iterator();
        while (iterator.hasNext()) {
            ColorInterval interval = (ColorInterval) iterator.next();
            // An interval is due once its end is at least expireDurationMillis old. With expiry
            // 1500 and currentTime 10000, an interval ending at 9000 waits (1000 < 1500), and one
            // ending at 8500 is reported.
            if (currentTime - interval.endTime < expireDurationMillis) {
                continue;
            }
            Map<String, Object> values = new HashMap<>();
            values.put("colorTag", interval.colorTag);
            values.put("begin", interval.beginTime);
            values.put("end", interval.endTime);
            values.put("requestCount", interval.requestCount);
            // Lag fields are sent only when lag tracking is on and the interval's sample type is 2
            // or 3, matching the types for which addRecord counts lag.
            if (config.enableLag) {
                if (interval.ffpSampleType == 2 || interval.ffpSampleType == 3) {
                    values.put("apiLagCount", interval.apiLagCount);
                    values.put("apiLongestLag", interval.apiLongestLag);
                    if (interval.apiLongestLagRecord != null
                            && interval.apiLongestLagRecord.values != null
                            && interval.apiLongestLagRecord.jsonData != null) {
                        Map<String, Object> apiRecord = new HashMap<>(2);
                        apiRecord.put("tags", interval.apiLongestLagRecord.values);
                        apiRecord.put("details", interval.apiLongestLagRecord.jsonData);
                        values.put("apiLongestLagRecord", Collections.unmodifiableMap(apiRecord));
                    }
                    values.put("imageLagCount", interval.imageLagCount);
                    values.put("imageLongestLag", interval.imageLongestLag);
                    if (interval.imageLongestLagRecord != null
                            && interval.imageLongestLagRecord.values != null
                            && interval.imageLongestLagRecord.jsonData != null) {
                        Map<String, Object> imageRecord = new HashMap<>(2);
                        imageRecord.put("tags", interval.imageLongestLagRecord.values);
                        imageRecord.put("details", interval.imageLongestLagRecord.jsonData);
                        values.put("imageLongestLagRecord", Collections.unmodifiableMap(imageRecord));
                    }
                }
            }
            // Set only when the eviction happened at or after the interval began, as decided in
            // the ColorInterval constructor.
            if (interval.lastEvictedTime != 0 && interval.lastEvictedReason != null) {
                values.put("lastEvictedTime", interval.lastEvictedTime);
                values.put("lastEvictedReason", interval.lastEvictedReason);
            }
            if (interval.extraTags != null) {
                // Added last, so an extra tag with the same name as "begin", "end" or another
                // built-in key overwrites it.
                values.putAll(interval.extraTags);
            }
            // The log value is the window length; an interval from 1000 to 2500 logs 1500.
            final Log log = new Log.Builder("")
                    .tag("net.color.interval")
                    .optional(values)
                    .value(interval.endTime - interval.beginTime)
                    .generalChannelStatus(true)
                    .build();
            Babel.log(log);
            // Removed only after logging, so each interval is reported exactly once.
            iterator.remove();
        }
    }

    // 淘汰最老的一批数据
    public final synchronized void evictOldest() {
        // firstEntry holds the smallest key, so the whole batch with the earliest timestamp goes
        // at once.
        Map.Entry<Long, List<AbsNetReportProvider.Record>> recordsEntry = recordsByTime.firstEntry();
        if (recordsEntry == null) {
            return;
        }
        List<AbsNetReportProvider.Record> records = recordsByTime.remove(recordsEntry.getKey());
        if (records == null) {
            return;
        }
        count -= records.size();
        for (AbsNetReportProvider.Record record : records) {
            reportEvictedRecord(record);
        }
        lastEvictedTime = recordsEntry.getKey();
        lastEvictedReason = "oldest";
    }

    // 进入请求模式
    public final void enterExtendedMode() {
        // Only the 0 to 1 transition switches modes. Nested or concurrent callers just raise the
        // counter, and reduced mode returns only when exitExtendedMode brings it back to 0.
        boolean justActivated = activeCount.incrementAndGet() == 1;
        if (!justActivated) {
            return;
        }
        // Values are read before locking; the assignment is done under the lock so it does not
        // change limits in the middle of an eviction or interval build. While config.enable is
        // false the limits stay as they are.
        int extendedCapacity = config.extendedCapacity;
        long extendedExpireDurationMillis = config.extendedExpireDurationMillis;
        synchronized (this) {
            if (config.enable) {
                capacity = extendedCapacity;
                expireDurationMillis = extendedExpireDurationMillis;
            }
        }
    }

    // 退出请求模式
    public final void exitExtendedMode() {
        // Must pair with enterExtendedMode. An extra exit would take the counter below zero, and a
        // later enter would then not see 1.
        boolean allDeactivated = activeCount.decrementAndGet() == 0;
        if (!allDeactivated) {
            return;
        }
        int reducedCapacity = config.reducedCapacity;
        long reducedExpireDurationMillis = config.reducedExpireDurationMillis;
        synchronized (this) {
            if (config.enable) {
                capacity = reducedCapacity;
                expireDurationMillis = reducedExpireDurationMillis;
            }
        }
    }

    /**
     * There are three paths. With image records off or no image data stored for this record, it
     * reports at once. Otherwise it attaches image timing under "image_extra" once that data is
     * ready.
     */
    public final void reportEvictedRecord(final AbsNetReportProvider.Record record) {
        if (!config.enableImageRecordData) {
            reportRecord(record);
            return;
        }
        // remove() rather than get(), so a record's image data is used at most once.
        final ImageReportData data = (ImageReportData) imageReportDataMap.remove(record);
        if (data == null) {
            reportRecord(record);
            return;
        }
        // Runs the merge and report on the executor, whichever thread runs onReady.
        final Runnable onReady = new Runnable() {
            @Override
            public void run() {
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> values = new HashMap<>();
                        // Sends the error map when errorCode is nonzero and the full map
                        // otherwise; details always hold the duration map.
                        values.put("tags", data.errorCode != 0 ? data.toErrorMap() : data.toFullMap());
                        values.put("details", data.toDurationMap());
                        record.values.put("image_extra", values);
                        reportRecord(record);
                    }
                });
            }
        };
        // Holding data's monitor keeps the released check and the completionAction assignment
        // together. If data is already released, onReady runs now; otherwise it is stored in
        // completionAction instead of running.
        synchronized (data) {
            if (ImageReportData.debugMode) {
                if (data.released) {
                    onReady.run();
                } else {
                    data.completionAction = onReady;
                }
            } else {
                // With debug mode off, the record is reported without image_extra.
                reportRecord(record);
            }
        }
    }

    public static void reportRecord(AbsNetReportProvider.Record record) {
        // A record already linked to an interval is always reported. Any other record gets a fresh
        // sampling draw on its color_tag, and one without a String tag is dropped.
        boolean intervalAttached = record.values.containsKey("color_interval");
        if (!intervalAttached) {
            Object colorTag = record.values.get("color_tag");
            if (colorTag instanceof String) {
                intervalAttached |= !isNotSampled((String) colorTag);
            }
        }
        if (!intervalAttached) {
            return;
        }
        Log.Builder builder = new Log.Builder("")
                .reportChannel("p14")
                .tag("net_group_colored")
                .lv4LocalStatus(true);
        if (record.values != null) {
            builder.optional(record.values);
        }
        JSONObject detailJson = new JSONObject();
        String key;
        if (record.jsonData != null) {
            // Every detail key except business_elapsed_time gets the prefix "colored_", so
            // net_elapsed_time is sent as colored_net_elapsed_time.
            for (Iterator iterator = record.jsonData.keys(); iterator.hasNext(); ) {
                key = (String) iterator.next();
                try {
                    if ("business_elapsed_time".equals(key)) {
                        detailJson.put(key, record.jsonData.get(key));
                    } else {
                        detailJson.put("colored_" + key, record.jsonData.get(key));
                    }
                } catch (Throwable ignore) {
                    // ignore.
                }
            }
            // details is set only when jsonData exists; a key whose put fails is skipped without
            // dropping the rest.
            builder.details(detailJson.toString());
        }
        Babel.logToChannel(builder.build());
    }

    /**
     * Returns true, meaning drop, when a uniform draw in [0,1) exceeds the rate, and a per-tag
     * rate overrides the global one. At rate 0.1 a draw of 0.25 drops; at rate 1.0 nothing is
     * dropped.
     */
    public static boolean isNotSampled(String colorTag) {
        Double rawRate = config.specifiedSampleRate.get(colorTag);
        double sampleRate = rawRate == null ? config.colorSampleRate : rawRate;
        return ThreadLocalRandom.current().nextDouble() > sampleRate;
    }

    /**
     * One tagged window. It counts the requests that fall inside it, stamps matching records with
     * its tag and duration, and tracks how many API and image loads were slow and which was
     * slowest.
     */
    public static class ColorInterval {
        public String colorTag;
        public long beginTime;
        public long endTime;
        public Map<String, Object> extraTags;
        public String ffpPage;
        public int ffpSampleType;
        public int requestCount = 0;

        public long lastEvictedTime = 0L;
        public String lastEvictedReason = null;

        public int apiLagCount = 0;
        public long apiLongestLag = 0L;
        public AbsNetReportProvider.Record apiLongestLagRecord;

        public int imageLagCount = 0;
        public long imageLongestLag = 0L;
        public AbsNetReportProvider.Record imageLongestLagRecord;

        public ColorInterval(String colorTag, long beginTime, long endTime, Map<String, Object> extraTags,
                              long evictedTime, String evictedReason) {
            this.colorTag = colorTag;
            this.beginTime = beginTime;
            this.endTime = endTime;
            // The ffp fields are read only if lag was enabled when the interval was created;
            // otherwise ffpPage stays null and ffpSampleType stays 0.
            if (config.enableLag && extraTags != null) {
                Object ffp = extraTags.get("ffp_page");
                if (ffp instanceof String) {
                    ffpPage = (String) ffp;
                }
                Object sampleType = extraTags.get("ffpSampleType");
                if (sampleType instanceof Integer) {
                    ffpSampleType = (Integer) sampleType;
                }
            }
            this.extraTags = extraTags;
            // For a window starting at 1000, an eviction at 1200 is recorded and one at 900 is
            // not.
            if (beginTime <= evictedTime) {
                // 若上次淘汰的时间在区间之内，记录下在区间内
                this.lastEvictedTime = evictedTime;
                this.lastEvictedReason = evictedReason;
            }
        }

        public final void addRecord(AbsNetReportProvider.Record record) {
            // Every attached record is counted, whether or not it is stamped or checked for lag
            // below.
            requestCount++;
            // Stamping happens for sample types 1 and 3, or when there is no ffp page.
            if (ffpSampleType == 1 || ffpSampleType == 3 || ffpPage == null || ffpPage.isEmpty()) {
                // The first interval to claim a record sets color_interval, extra tags and
                // business_elapsed_time; later intervals only add their entry to color_intervals.
                if (!record.values.containsKey("color_interval")) {
                    record.values.put("color_interval", colorTag);
                    if (extraTags != null) {
                        record.values.putAll(extraTags);
                    }
                    try {
                        record.jsonData.put("business_elapsed_time", endTime - beginTime);
                    } catch (Throwable ignore) {
                        // ignore
                    }
                }

                // color_intervals maps each tag to its window length, so a record shared by two
                // intervals carries both durations.
                Object intervalsObj = record.values.get("color_intervals");
                if (intervalsObj instanceof Map) {
                    try {
                        ((Map) intervalsObj).put(colorTag, endTime - beginTime);
                    } catch (Throwable ignore) {
                        // ignore
                    }
                } else {
                    HashMap<String, Object> intervals = new HashMap<>();
                    ReaderUtils.putDifference(endTime, beginTime, intervals, colorTag);
                    record.values.put("color_intervals", intervals);
                }
            }
            if (!config.enableLag) {
                return;
            }
            // Lag is counted only for sample types 2 and 3.
            if (ffpSampleType != 2 && ffpSampleType != 3) {
                return;
            }
            // compute lag counts
            boolean imageLag = false;
            // Image lag is checked only for white-listed pages and for records that have stored
            // image data; the record must not yet have been consumed by reportEvictedRecord.
            if (config.lagWhiteList.containsKey(ffpPage)) {
                ImageReportData imageReportData = (ImageReportData) InstanceHolder.instance.imageReportDataMap.get(record);
                if (imageReportData != null) {
                    long duration = imageReportData.totalDuration;
                    // The default threshold is 900 ms, so a 1200 ms image load is examined and an
                    // 800 ms one is not.
                    if (duration > config.imageLagThresholdMillis) {
                        try {
                            int width = imageReportData.viewWidth;
                            int height = imageReportData.viewHeight;
                            // A zero width or height never counts as lag, which also keeps the
                            // ratio below from dividing by zero.
                            if (height != 0 && width != 0) {
                                // A small view, with either side at or below 300, counts only if
                                // its ratio is strictly between the limits: 200x250 (0.8) counts,
                                // and 100x400 (0.25) does not. A view with both sides above 300
                                // always counts.
                                if (width <= config.imageWidthThreshold
                                        || height <= config.imageHeightThreshold) {
                                    double ratio = (double) width / height;
                                    if (ratio > config.imageRatioLowerLimit
                                            && ratio < config.imageRatioUpperLimit) {
                                        imageLag = true;
                                    } else {
                                        imageLag = false;
                                    }
                                } else {
                                    imageLag = true;
                                }
                            } else {
                                imageLag = false;
                            }
                        } catch (Throwable ignore) {
                            imageLag = false;
                        }
                        if (imageLag) {
                            imageLagCount++;
                            if (duration > imageLongestLag) {
                                imageLongestLag = duration;
                                imageLongestLagRecord = record;
                            }
                        }
                    }
                }
            }
            // API lag needs at least one URL rule for this page; a page with no rules stops here,
            // after any image lag has been counted.
            List<String> rules = config.lagWhiteList.get(ffpPage);
            if (rules == null || rules.isEmpty()) {
                return;
            }
            Object netElapsedTime = record.jsonData.opt("net_elapsed_time");
            if (!(netElapsedTime instanceof Number)) {
                return;
            }
            long duration = ((Number) netElapsedTime).longValue();
            // The duration must strictly exceed the threshold; with the default 1800, a call of
            // exactly 1800 ms is not lag.
            if (duration <= config.apiLagThresholdMillis) {
                return;
            }
            boolean apiLag = false;
            // A non-String url value would throw here.
            String url = (String) record.values.get("url");
            if (url == null || url.isEmpty()) {
                apiLag = false;
            } else {
                // The first matching rule decides. Rules with '*' match their segments in order,
                // and other rules match as plain substrings.
                outer:
                for (String rule : rules) {
                    if (rule.contains("*")) {
                        NetReportCache cache = InstanceHolder.instance;
                        String[] splitRules = (String[]) cache.splitPatternCache.get(rule);
                        if (splitRules == null) {
                            splitRules = rule.split("\\*");
                            cache.splitPatternCache.put(rule, splitRules);
                        }
                        if (splitRules.length == 0) {
                            break outer;
                        }
                        int startIndex = 0;
                        for (String splitRule : splitRules) {
                            // Each segment is searched for at or after the index where the
                            // previous segment's match ended.
                            int ruleIndex = url.indexOf(splitRule, startIndex);
                            if (ruleIndex == -1) {
                                // A missing segment moves on to the next rule instead of failing
                                // the whole match.
                                continue outer;
                            }
                            startIndex = ruleIndex + splitRule.length();
                        }
                        apiLag = true;
                        break outer;
                    } else {
                        if (url.contains(rule)) {
                            apiLag = true;
                            break;
                        }
                    }
                }
            }
            if (apiLag) {
                apiLagCount++;
                // A strictly greater duration replaces the slowest record, so on a tie the earlier
                // record is kept.
                if (duration > apiLongestLag) {
                    apiLongestLag = duration;
                    apiLongestLagRecord = record;
                }
            }
        }
    }

    /**
     * Kept through code shrinking so that Gson can map JSON keys to these field names.
     */
    @Keep
    public static final class Config {
        /**
         * Instances come only from NetReportCache's initializer and from Gson.
         */
        private Config() {}

        // 是否开启上报
        public boolean allEnable = true;

        /**
         * Off until a remote config turns it on; a failed or empty fetch switches it off again.
         */
        public boolean enable = false;
        // 停止网络请求的普通位置数量
        public int reducedCapacity = 50;
        // 正在请求的普通位置数量
        public int extendedCapacity = 200;
        // 停止网络请求时普通位置的缓存时间
        public long reducedExpireDurationMillis = 1500L;
        // 请求期间普通位置的缓存时间
        public long extendedExpireDurationMillis = 1000 * 10L;
        // 缓存采样率
        public double colorSampleRate = 0.10;
        // 指定缓存采样率
        public Map<String, Double> specifiedSampleRate = Collections.emptyMap();
        // 是否开启 Shark 全链路染色
        public boolean enableSharkFullLink = false;
        // 是否记录图片染色数据
        public boolean enableImageRecordData = false;
        public boolean enableDolphin = false;
        // 是否开启ffp filter
        public boolean enableFfpFilter = false;
        // ffp filter 黑名单
        public List<String> ffpFilterColorTagBlacklist = Collections.emptyList();
        // 新染色筛选逻辑灰度开关
        public boolean enableNewColorTagSelection = false;

        // lag
        public boolean enableLag = false;
        /**
         * Thresholds and limits read by ColorInterval.addRecord; lagWhiteList maps an ffp page to
         * its URL rules.
         */
        public long apiLagThresholdMillis = 1800L;
        public long imageLagThresholdMillis = 900L;
        public int imageWidthThreshold = 300;
        public int imageHeightThreshold = 300;
        public double imageRatioUpperLimit = 1.5;
        public double imageRatioLowerLimit = 0.66;
        public Map<String, List<String>> lagWhiteList = Collections.emptyMap();

        // 新建染色支持 MRN 额外字段灰度开关
        public boolean enableMRNExtra = false;
    }
}
