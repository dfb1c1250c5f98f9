/*
 * A FrameLayout overlay that shows playback diagnostics and refreshes them on a repeating loop.
 * The constructor reads the app version and device model, inflates the layout, binds each
 * TextView, and posts updateRunnable to the main-thread handler after 200 ms. Each run hands work
 * to the shared debugExecutor, which pulls a map from the IDebugInfoGetter and adds a CPU and
 * memory line. It then posts back to the main thread to write the text views and reschedules
 * itself 2 s later. Detaching stops the loop, and attaching again restarts it.
 */
package com.sankuai.meituan.player.vodlibrary.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.mtliveqos.utils.MtliveCpuUsedUtils;
import com.sankuai.meituan.player.vodlibrary.R;

import java.text.NumberFormat;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class MTVodDebugView extends FrameLayout {
    public final TextView modelView;
    public final TextView appVersionView;
    public final TextView sdkVersionView;
    public final TextView urlView;
    public final TextView playerTypeView;
    public final TextView streamTypeView;
    public final TextView cpuMemView;
    public final TextView cacheSizeView;
    public final TextView metaView;
    public final TextView mvqView;
    public final TextView vDecView;
    public final TextView aDecView;
    public final TextView playerIdView;
    public final TextView playerStateView;
    public final TextView errorCodeView;
    public final TextView firstFrameCostView;
    public final TextView frozenInfoView;
    public final TextView cacheInfoView;
    public final TextView downloadSpeedView;
    public final TextView downloadTypeView;
    public final TextView seekCostView;

    /**
     * Read on the executor thread once per cycle. While it is null, no text changes, but the loop
     * keeps rescheduling.
     */
    public IDebugInfoGetter debugInfoGetter;
    public final Handler handler;
    public final Runnable updateRunnable;
    /**
     * Volatile because the attach and detach callbacks write it on the main thread and the
     * executor thread reads it.
     */
    private volatile boolean detached;

    public String appVersion = "";
    public String deviceModel = "";

    /**
     * Static, so every instance shares one thread, and refresh cycles from all debug views run one
     * at a time in submission order.
     */
    public static final ExecutorService debugExecutor = Jarvis.newSingleThreadExecutor("mtvod_debug_stat");

    public MTVodDebugView(@NonNull Context context) {
        super(context);

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            appVersion = packInfo.versionName;
            // TextUtils.isEmpty already covers a null or zero-length versionName, and either case
            // shows as "unknown".
            if (TextUtils.isEmpty(appVersion) || appVersion.length() <= 0) {
                appVersion = "unknown";
            }
        } catch (Throwable e) {
            appVersion = "unknown";
        }
        deviceModel = Build.MODEL;

        // Inflating into this view must come before the findViewById calls, or they would find
        // nothing.
        LayoutInflater.from(context).inflate(R.layout.mt_vod_debug_view, this);
        // Bound to the main looper, so the runnables posted here can touch views.
        handler = new Handler(Looper.getMainLooper());
        modelView = (TextView) findViewById(R.id.model);
        appVersionView = (TextView) findViewById(R.id.appVersion);
        sdkVersionView = (TextView) findViewById(R.id.sdkVersion);
        playerTypeView = (TextView) findViewById(R.id.playerType);
        urlView = (TextView) findViewById(R.id.url);
        streamTypeView = (TextView) findViewById(R.id.streamType);
        cpuMemView = (TextView) findViewById(R.id.cpuMem);
        cacheSizeView = (TextView) findViewById(R.id.video_cache_size);
        metaView = (TextView) findViewById(R.id.meta);
        mvqView = (TextView) findViewById(R.id.mvq);
        vDecView = (TextView) findViewById(R.id.vDec);
        aDecView = (TextView) findViewById(R.id.aDec);
        playerIdView = (TextView) findViewById(R.id.playerId);
        playerStateView = (TextView) findViewById(R.id.playerState);
        errorCodeView = (TextView) findViewById(R.id.errorCode);
        firstFrameCostView = (TextView) findViewById(R.id.firstFrameCost);
        frozenInfoView = (TextView) findViewById(R.id.frozenInfo);
        cacheInfoView = (TextView) findViewById(R.id.cacheInfo);
        downloadSpeedView = (TextView) findViewById(R.id.downloadSpeed);
        downloadTypeView = (TextView) findViewById(R.id.downloadType);
        seekCostView = (TextView) findViewById(R.id.seekCost);

        updateRunnable = new Runnable() {
            @Override
            public void run() {
                // Memory and CPU sampling run on the executor thread, not on the UI thread.
                debugExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (debugInfoGetter != null) {
                            // The map is written to a few lines below, so the getter must return a
                            // map that allows put.
                            final Map<String, Object> debugInfo = debugInfoGetter.getDebugInfo();
                            android.os.Debug.MemoryInfo memoryInfo = new android.os.Debug.MemoryInfo();
                            android.os.Debug.getMemoryInfo(memoryInfo);
                            //增加cpu信息
                            final long memoryPss = memoryInfo.getTotalPss();
                            float cpuUsed = MtliveCpuUsedUtils.instance.getProcessCpuUsage();
                            try {
                                // Rounds to at most two fraction digits, for example 12.3456
                                // becomes "12.35", which parses as 12.35. If the locale's
                                // formatting cannot be parsed, such as "12,35", the catch keeps
                                // the unrounded value.
                                NumberFormat format = NumberFormat.getNumberInstance();
                                format.setMaximumFractionDigits(2);
                                cpuUsed = Float.parseFloat(format.format(cpuUsed));
                            } catch (Exception e) {
                            }
                            debugInfo.put("DEBUG_INFO_CPU_MEM", "CPU:" + cpuUsed + ", MEM:" + memoryPss + "KB");
                            // View updates are sent back to the main thread because they cannot
                            // run on the executor thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (debugInfo != null) {
                                        modelView.setText(deviceModel);
                                        appVersionView.setText(appVersion);
                                        sdkVersionView.setText(getDebugValue(debugInfo, "DEBUG_INFO_SDK_VERSION"));
                                        playerTypeView.setText(getDebugValue(debugInfo, "DEBUG_INFO_PLAYERTYPE"));
                                        urlView.setText(getDebugValue(debugInfo, "DEBUG_INFO_URL"));
                                        streamTypeView.setText(getDebugValue(debugInfo, "DEBUG_INFO_VIDEO_TYPE"));
                                        cpuMemView.setText(getDebugValue(debugInfo, "DEBUG_INFO_CPU_MEM"));
                                        cacheSizeView.setText(getDebugValue(debugInfo, "DEBUG_INFO_VIDEO_CACHE_SIZE_BYTE"));
                                        // Joins two entries, so when both are missing the line
                                        // reads "none, none".
                                        metaView.setText(getDebugValue(debugInfo, "DEBUG_INFO_METADATA") + ", " + getDebugValue(debugInfo, "DEBUG_INFO_TRANSLABEL"));
                                        mvqView.setText(getDebugValue(debugInfo, "DEBUG_INFO_MVQ"));
                                        vDecView.setText(getDebugValue(debugInfo, "DEBUG_INFO_VDEC_INFO"));
                                        aDecView.setText(getDebugValue(debugInfo, "DEBUG_INFO_ADEC_INFO"));
                                        playerIdView.setText(getDebugValue(debugInfo, "DEBUG_INFO_PLAYER_ID"));
                                        playerStateView.setText(getDebugValue(debugInfo, "DEBUG_INFO_PLAYER_STATUS"));
                                        errorCodeView.setText(getDebugValue(debugInfo, "DEBUG_INFO_PLAYER_ERROR"));
                                        firstFrameCostView.setText(getDebugValue(debugInfo, "DEBUG_INFO_FIRST_SCREEN"));
                                        frozenInfoView.setText(getDebugValue(debugInfo, "DEBUG_INFO_BUFFERING"));
                                        cacheInfoView.setText(getDebugValue(debugInfo, "DEBUG_INFO_CACHE_INFO"));
                                        downloadSpeedView.setText(getDebugValue(debugInfo, "DEBUG_INFO_DOWNLOAD_SPEED"));
                                        downloadTypeView.setText(getDebugValue(debugInfo, "DEBUG_INFO_DOWNLOAD_TYPE"));
                                        seekCostView.setText(getDebugValue(debugInfo, "DEBUG_INFO_SEEK_COST"));
                                        // Asks for a fresh measure, since the new text may change
                                        // line lengths.
                                        requestLayout();
                                    }
                                }
                            });
                        }
                        // Scheduled whether or not a getter was present, which keeps the loop
                        // alive until the view is detached.
                        if (!detached) {
                            // Removing any pending run first keeps at most one refresh queued,
                            // even if onAttachedToWindow has posted one in the meantime.
                            handler.removeCallbacks(MTVodDebugView.this.updateRunnable);
                            handler.postDelayed(MTVodDebugView.this.updateRunnable, 2 * 1000);
                        }
                    }
                });
            }
        };
        // The first refresh comes 200 ms after construction. Later refreshes are rescheduled from
        // inside the loop.
        handler.postDelayed(updateRunnable, 200);
    }

    /**
     * Returns "none" for a missing key or a null value, and otherwise the value's toString.
     */
    public final String getDebugValue(Map<String, Object> debugInfo, String key) {
        Object v = debugInfo.get(key);
        return v == null ? "none" : v.toString();
    }

    /**
     * Can be set at any time, and the next cycle picks up the new getter.
     */
    public void setDebugInfoGetter(IDebugInfoGetter debugInfoGetter) {
        this.debugInfoGetter = debugInfoGetter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only after a real detach. Because detached starts false, the first attach
        // relies on the post made in the constructor.
        if (detached) {
            detached = false;
            handler.removeCallbacks(updateRunnable);
            handler.postDelayed(updateRunnable, 200);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Set before the callbacks are removed, so an executor task that checks it afterward skips
        // rescheduling.
        detached = true;
        handler.removeCallbacks(updateRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * The returned map also receives the "DEBUG_INFO_CPU_MEM" entry on every cycle.
     */
    public interface IDebugInfoGetter {
        Map<String, Object> getDebugInfo();
    }
}
