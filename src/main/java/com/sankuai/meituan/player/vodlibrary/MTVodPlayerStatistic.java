/*
 * Holds per-player playback statistics: start, load and seek timings, first-frame stage costs,
 * rate samples and cache size, plus a static uuid shared by all instances. Background work goes
 * through the single-thread statExecutor, so its tasks run one after another in submission order.
 * Sample fields and cacheSize are written on that thread, while timing fields are written by the
 * caller. onPlayStart resets an unfinished previous play, records the URL through setPlayUrl, and
 * marks the play as running; resetStatistics sets ended, clears the timers and queues a reset of
 * the samples. DebugInfoUpdater and DeviceInfoReporter read and fill the public fields directly.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.meituan.uuid.GetUUID;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.mtlive.core.MTLiveEngineEx;
import com.sankuai.meituan.mtliveqos.common.LiveConstant;
import com.sankuai.meituan.player.vodlibrary.preload.IMTVodPreload;
import com.sankuai.meituan.player.vodlibrary.preload.MTVodPreloader;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class MTVodPlayerStatistic {
    /**
     * Static, so every statistic object shares this one worker thread and its queue.
     */
    public static final ExecutorService statExecutor = Jarvis.newSingleThreadExecutor("mtvod_stat");
    /**
     * Overwritten by each constructor call; buildSessionId reads whatever value was stored last.
     */
    public static String uuid;
    public static boolean debugEnabled;
    public final Context appContext;
    /**
     * Volatile because the cache-size task reads it on statExecutor while setPlayUrl writes it on
     * the caller's thread.
     */
    public volatile String videoUrl;
    public String videoId;
    public long playStartTime;
    public int videoWidth;
    public int videoHeight;
    /**
     * Stays true until the first onPlayStart, which therefore skips queuing a new session id.
     */
    public boolean firstLoad = true;
    /**
     * Starts true so the first onPlayStart does not call resetStatistics.
     */
    public boolean ended = true;
    /**
     * 视频加载阶段统计
     */
    // 首帧dns解析耗时
    public volatile long dnsCost = -1;
    // 首帧http连接建立耗时
    public volatile long httpLinkCost = -1;
    // 首帧打开流耗时
    public volatile long openStreamCost = -1;
    // 首帧解析流的耗时
    public volatile long parseStreamCost = -1;
    // 首帧解码耗时
    public volatile long videoDecodeCost = -1;

    /**
     * 其他
     */
    public IMTVodPlayer player;
    public Map<String, String> extraParams;
    public boolean prepared;
    /**
     * Set on each onPlayEvent and cleared to 0 by resetStatistics.
     */
    public long lastEventTime;
    public long bufferStartTime;
    public long loadStartTime;
    public long loadCost;
    public boolean reportedFirstFrame = false;
    public boolean loadPending;
    public boolean firstFrameShown;
    public long lastPlayDuration;
    public long lastSeekTime;
    public int playbackSpeed = 1;
    /**
     * -1 means no sample yet; resetStatistics restores -1 on the executor thread.
     */
    public float fpsSample = -1;
    public float bitrateSample = -1;
    public float bufferSample = -1;
    public float speedSample = -1;
    public float ratioSample = -1;
    /**
     * -1 until the task queued in setPlayUrl obtains a size from a preloader.
     */
    public volatile long cacheSize = -1;
    public long preloadCount = 0;
    /**
     * The context must be non-null. Only its application context is kept in a field, while the
     * passed context is used here for the uuid and the Activity lookup.
     */
    public MTVodPlayerStatistic(Context context, IMTVodPlayer vodPlayer, String videoId) {
        appContext = context.getApplicationContext();
        player = vodPlayer;
        this.videoId = videoId;

        // 读取uuid
        uuid = GetUUID.getInstance().getUUID(context);

        // 获取context的MRN参数
        Activity activity = null;
        // Unwraps at most one ContextWrapper layer when looking for the hosting Activity.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            Context baseCtx = ((ContextWrapper)context).getBaseContext();
            if (baseCtx instanceof Activity) {
                activity = (Activity) baseCtx;
            }
        }
        if (activity != null) {
            Uri uri = activity.getIntent().getData();
            if (uri != null) {
                if (!TextUtils.isEmpty(uri.getQueryParameter("mrn_biz"))) {
                    uri.getQueryParameter("mrn_entry");
                    uri.getQueryParameter("mrn_component");
                }
            }
        }

        Pair<String, String> pair = new Pair<>("ab_group_mtlive_provider_config", "mtlive_provider_mt");
        String configKey = pair.first;
        String configValue = pair.second;
        Executor executor = statExecutor;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                buildSessionId(MTVodPlayerStatistic.this);
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                buildSessionId(MTVodPlayerStatistic.this);
            }
        });
    }

    public final void resetStatistics() {
        long now = System.currentTimeMillis();
        ended = true;

        // A load that began after prepare but before the first frame has its elapsed time added to
        // loadCost and logged before the counters are zeroed below.
        if (loadPending && prepared && !firstFrameShown) {
            loadPending = false;
            loadCost += System.currentTimeMillis() - loadStartTime;
            Log.i("MTVodPlayerStatistic", "lp_load: " + loadStartTime + ":" + System.currentTimeMillis() + "==" + loadCost);
        }

        if (bufferStartTime > 0) {
            bufferStartTime = 0;
        }
        if (lastSeekTime > 0) {
            lastPlayDuration = now - lastSeekTime;
            lastSeekTime = 0;
        }

        prepared = false;
        loadPending = false;
        lastEventTime = 0;
        // After a reset the stage costs read 0, whereas a fresh instance starts them at -1.
        dnsCost = 0;
        httpLinkCost = 0;
        openStreamCost = 0;
        parseStreamCost = 0;
        videoDecodeCost = 0;
        bufferStartTime = 0;
        loadStartTime = 0;
        loadCost = 0;
        reportedFirstFrame = false;
        firstFrameShown = false;
        lastPlayDuration = 0;
        lastSeekTime = 0;
        playbackSpeed = 1;
        videoHeight = 0;
        videoWidth = 0;
        playStartTime = 0;

        // Queued rather than done inline so that sample writes stay on the executor thread and
        // land after any sample task already queued.
        statExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fpsSample = -1;
                bitrateSample = -1;
                bufferSample = -1;
                speedSample = -1;
                ratioSample = -1;
                preloadCount = 0;
                cacheSize = -1;
            }
        });
    }

    /**
     * player must be non-null, since the event code below calls getPlayerType.
     */
    public final void onPlayStart(String url) {
        if (!ended) {
            // 如果上一次的播放还没结束，先重置上一次的统计
            resetStatistics();
        }

        // The first play relies on the session queued in the constructor; every later play queues
        // a fresh one.
        if (!firstLoad) {
            statExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    buildSessionId(MTVodPlayerStatistic.this);
                }
            });
        }

        firstLoad = false;
        setPlayUrl(url);
        playStartTime = System.currentTimeMillis();
        ended = false;
        Map<String, Object> liveLogInfo = new HashMap<>();
        liveLogInfo.put("MTLIVE_NEED_REPORT", true);
        liveLogInfo.put("MTLIVE_LOCAL_VOD_TIMESTAMP", System.currentTimeMillis());
        // The code packs 6+2+2+1 digits. Player type 2 gives "02000201024", which parses to
        // 2000201024. A player type of 100 or more adds a digit, and parseInt throws
        // NumberFormatException.
        liveLogInfo.put("MTLIVE_VOD_EVENT", Integer.parseInt(String.format(Locale.US,
                "%06d%02d%02d%01d", 20002, 1, player.getPlayerType(), 4)));
    }

    /**
     * A null or empty url is ignored, leaving videoUrl and the codec and host tasks untouched.
     */
    public final void setPlayUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        videoUrl = url;
        // The codec is chosen only by the "_h265" substring; any other URL is treated as H.264.
        if (url.contains("_h265")) {
            statExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    onH265();
                }
            });
        } else {
            statExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    onH264();
                }
            });
        }

        // Chooses a preloader class: normally the default engine's class. When the business engine
        // applies, it is the class mapped from this videoId's business engine type, or null when
        // there is no business config or no mapping (type -1). An engine that does not implement
        // IMTVodPreload yields no preloader, leaving cacheSize unchanged.
        statExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 更新一下首帧缓存情况
                Context finalAppContext = appContext;
                // A null videoId is looked up as "".
                String finalVideoId = videoId != null ? videoId : "";
                MTVodPlayerEngineSelector selector = MTVodPlayerEngineSelector.SingletonClassInstance.instance;
                int engineType = selector.getDefaultEngineType();
                String className = (String) selector.engineClassNames.get(engineType);
                boolean useBusinessEngine = selector.useBusinessEngine(finalVideoId, engineType);
                IMTVodPreload preloader = null;
                if (useBusinessEngine) {
                    if (selector.businessConfig != null) {
                        Integer businessType = (Integer) selector.businessEngineTypes.get(finalVideoId);
                        int type = businessType == null ? -1 : businessType;
                        className = type != -1 ? (String) selector.engineClassNames.get(type) : null;
                    } else {
                        className = null;
                    }
                }
                Log.d("MTVodPlayerFactory", "createVodPreload : " + className);
                if (!TextUtils.isEmpty(className)) {
                    Object engine = selector.createEngine(finalAppContext, finalVideoId, className);
                    if (engine instanceof IMTVodPreload) {
                        preloader = new MTVodPreloader(finalAppContext, (IMTVodPreload) engine, finalVideoId);
                    }
                }
                if (preloader != null) {
                    // videoUrl is read when the task runs, so a later setPlayUrl may replace the
                    // URL that gets measured.
                    cacheSize = preloader.getCacheSize(videoUrl);
                    MTLiveEngineEx.getInstance();
                }
            }
        });

        String host = "";
        try {
            host = Uri.parse(url).getHost();
        } catch (Throwable ignored) {
        }
        statExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // Host substrings are tested in this order and the first match wins; a URL
                // matching none calls no handler.
                if (url.contains("vod-tx.cdn.example") || url.contains("vod.cdn.example")) {
                    onTxUrl();
                } else if (url.contains("vod-ks.cdn.example")) {
                    onKsUrl();
                } else if (url.contains("vod-kuai.cdn.example")) {
                    onKuaiShouUrl();
                } else if (url.contains("vod-hw.cdn.example")) {
                    onHwUrl();
                }
            }
        });
    }

    private void onH264() {

    }

    private void onH265() {

    }

    private void onTxUrl() {

    }

    private void onKsUrl() {

    }

    private void onKuaiShouUrl() {

    }

    private void onHwUrl() {

    }

    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrType {
    }

    // 兼容Integer和Long两种类型的数值
    public static long getLongStat(MTVodPlayerStatistic statistic, Map<String, Object> debugInfos, String key) {

        // An Integer is widened and a Long is returned as is; null or any other type gives -1. For
        // example, Integer 35 gives 35, and Double 3.5 gives -1.
        Object obj = debugInfos.get(key);
        int intVal = -1;
        if (obj instanceof Integer) {
            intVal = (int)obj;
        } else if (obj instanceof Long) {
            return (long)obj;
        }
        return intVal;
    }

    void onHevcDecode() {

    }

    void onDecodeInfo(String decodeInfo) {

    }

    /**
     * Builds "vod_<uuid>_<videoId>_<millis>_<0..9999>". A null uuid or videoId appears as the text
     * "null", and a new Random is created on every call.
     */
    public static String buildSessionId(MTVodPlayerStatistic mtVodPlayerStatistic) {
        Random rand = new Random();
        return "vod_" + uuid + "_" + mtVodPlayerStatistic.videoId + "_" + System.currentTimeMillis() + "_" + rand.nextInt(10000);
    }

    /**
     * Player types 1 to 4 map to the four known sources; any other value maps to UNKNOW.
     */
    public final LiveConstant.MetricSource getMetricSource(int playerType) {
        switch (playerType) {
            case 1:
                return LiveConstant.MetricSource.MT_VOD_PLAYER;
            case 2:
                return LiveConstant.MetricSource.TX_VOD_PLAYER;
            case 3:
                return LiveConstant.MetricSource.ANDROID_VOD_PLAYER;
            case 4:
                return LiveConstant.MetricSource.KS_VOD_PLAYER;
            default:
                return LiveConstant.MetricSource.UNKNOW;
        }
    }

    /**
     * Long, Integer, Float and Double are narrowed to float, and null or any other type gives -1,
     * which looks the same as a genuine -1. Large longs lose precision: 16777217 becomes
     * 16777216.0.
     */
    public final float toFloat(Object obj) {
        if (obj instanceof Long) {
            return (long) obj;
        }
        if (obj instanceof Integer) {
            return (int) obj;
        }
        if (obj instanceof Float) {
            return (float) obj;
        }
        if (obj instanceof Double) {
            return (float)((double)obj);
        }
        return -1;
    }

    // Costs, bitrates and states the player wrapper fills in and shows in its debug info.
    public long firstScreenCost = -1;
    public long seekCost = -1;
    public int bufferingCount;
    public long bufferingDuration;
    public float videoBitrate = -1;
    public float audioBitrate = -1;
    public Map<String, String> commonExtras;
    public long pauseTime;
    public boolean seeking;
    public long seekStartTime;
    public String containerType;
    /**
     * The most recent event code passed to onPlayEvent.
     */
    public int lastEvent;

    /** Reports the number of live players (count after a create or a release) for the business key. */
    public final void onPlayerHaddle(int count, String businessId, Context context) {
        // The metric report runs on statExecutor, in order with the other statistic tasks and off
        // the caller's thread.
        statExecutor.execute(new PlayerCountLogger(count, businessId, context));
    }

    public final void setContainerType(String containerType) {
        this.containerType = containerType;
    }

    /** Notes the player's latest event; the first one after a seek ends the seek. */
    public final void onPlayEvent(IMTVodPlayer player, int event, android.os.Bundle bundle) {
        long now = System.currentTimeMillis();
        lastEvent = event;
        lastEventTime = now;
        // Event 2005 leaves the seek open; any other event closes it. For example, a seekStartTime
        // of 1000 and a now of 1350 give a seekCost of 350.
        if (seeking && event != 2005) {
            seeking = false;
            seekCost = now - seekStartTime;
        }
    }
}
