/*
 * Tracks resource state for this app's main process, keeps it as a JSON snapshot stored per
 * process, and turns periodic samples into a smoothed load score. init wires the thermal, battery
 * and memory-trim callbacks, loads tuning values from a config JSON and sets enabled last. Until
 * then, Editor calls return defaults and the callbacks ignore events. startMonitor schedules two
 * repeating tasks on one single-thread scheduler. One collects state and writes the snapshot to
 * disk; the other measures CPU usage, builds a LoadInfo, feeds the RSI trend queues and notifies
 * load-level listeners. getReport collects state again and reads the stored values back into a
 * report JSON.
 */
package com.meituan.metrics.common;

import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.os.PowerManager;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.meituan.android.common.metricx.Internal;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.BgExceptionReporter;
import com.meituan.metrics.ResourceWatermark;
import com.meituan.metrics.laggy.LaggyCallback;
import com.meituan.metrics.laggy.ThreadStackEntity;
import com.meituan.metrics.util.DeviceUtil;
import com.meituan.metrics.util.FileUtils;
import com.meituan.snare.NativeCrashHandler;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.JsonStorage;
import com.sankuai.common.utils.ProcessUtils;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton holder of the persisted state snapshot and the load scoring. Most mutable fields are
 * shared between the scheduler thread, system callbacks and callers, and they are guarded by this
 * object's monitor. The RSI queues are guarded separately by the rsi monitor.
 */
public class StateManager implements ComponentCallbacks2, LaggyCallback {

    /**
     * Built when the class loads, so the constructor's ContextProvider lookup runs at that moment.
     */
    public static final StateManager INSTANCE = new StateManager();
    /**
     * Second name for the same object as INSTANCE; both refer to one StateManager.
     */
    public static final StateManager instance = INSTANCE;

    /**
     * Tuning JSON set by loadConfig. It is never null after loadConfig runs, but it stays null
     * before that, and the score getters and callbacks check for this.
     */
    public JSONObject config;

    /**
     * Listeners told by the monitor task when the load level changes to anything other than NONE.
     * A copy-on-write list lets the task iterate it while other threads add or remove listeners.
     */
    public final CopyOnWriteArrayList<ResourceWatermark.LoadLevelChangeListener> loadLevelListeners = new CopyOnWriteArrayList<ResourceWatermark.LoadLevelChangeListener>();
    // 自定义 负载等级
    public int loadScore = 0;
    /**
     * Last level reported to listeners. The monitor task compares each new LoadInfo level against
     * it, so a listener fires only on a change.
     */
    public String loadLevel = "NONE";
    // 分割点
    public int middleScore = 50;
    /**
     * Together with middleScore, splits the load score into LOW (below middleScore), MID (below
     * highScore) and HIGH. Both can be overridden by the middle_score and high_score keys in
     * config.
     */
    public int highScore = 80;
    // 负载采样间隔(ms)
    public static int loadIntervalMs = 3 * 1000;
    // 计算平滑因子alpha
    public double alpha = 0.8;
    // 各项负载的权重
    public double cpuWeight = 0.25;
    /**
     * Weights for the four inputs. computeLoadScore divides each by the sum of the weights whose
     * input crossed its threshold, so they need not add up to 1.
     */
    public double memWeight = 0.25;
    public double batteryWeight = 0.25;
    public double thermalWeight = 0.25;
    //超过该阈值，负载影响
    public int cpuThreshold = 65;
    /**
     * An input counts toward the weighted load only when its score is strictly greater than its
     * threshold. For example, a CPU score of exactly 65 does not count.
     */
    public int memThreshold = 85;
    public int batteryThreshold = 90;
    public int thermalThreshold = 75;

    /**
     * Measures this process's average CPU usage, as a percentage of all cores, between
     * construction and the first get. The first get fixes the value, and every later get returns
     * that same number.
     */
    public static class CpuUsageFuture implements Future {

        public long startCpuTime = 0L;

        public long startUptime = 0L;

        public boolean done = false;

        public double cpuUsage = -1.0;

        public CpuUsageFuture() {
            // Process.getElapsedCpuTime gives this process's CPU time in milliseconds. It pairs
            // with uptimeMillis so both intervals are in milliseconds.
            this.startCpuTime = Process.getElapsedCpuTime();
            this.startUptime = SystemClock.uptimeMillis();;
        }

        @Override
        public final boolean cancel(boolean mayInterruptIfRunning) {
            // Cancelling is not supported; the measurement is computed lazily inside get and does
            // not run as a task.
            return false;
        }

        @Override
        public final boolean isCancelled() {
            return false;
        }

        @Override
        public final boolean isDone() {
            return done;
        }

        @Override
        public final Double get() throws ExecutionException, InterruptedException {
            // Once computed, the value is frozen. Callers that want a fresh interval must create a
            // new future, as the monitor task does on each tick.
            if (done) {
                return this.cpuUsage;
            }
            long now = SystemClock.uptimeMillis();
            long endCpuTime = Process.getElapsedCpuTime();
            final int ncpu = DeviceUtil.getCpuCoreCount();
            // Requires more than 1 ms elapsed, valid start values and a known core count;
            // otherwise the usage is reported as 0.
            if (startUptime > 0 && now - startUptime > 1 && startCpuTime > 0 && ncpu > 0) {
                float cpuTime = endCpuTime - startCpuTime;
                long usedTime = now - startUptime;
                // Usage is CPU time divided by wall time times core count, as a percent rounded to
                // two decimals. For example, 800 ms of CPU over 1000 ms on 4 cores gives
                // 800*100/4000 = 20.0.
                this.cpuUsage = Math.round(cpuTime * 100.0F / (usedTime * ncpu) * 100.0) / 100.0d;
            } else {
                this.cpuUsage = 0;
            }
            done = true;
            return this.cpuUsage;
        }

        @Override
        public final Object get(long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
            // The timeout is ignored, because get computes the value directly and does not wait.
            return get();
        }
    }

    /**
     * Started at construction of the singleton. Its first get, made by buildReportJson, freezes
     * the usage averaged from then until that call.
     */
    public final Future<Double> cpuFutureInit = new CpuUsageFuture();
    /**
     * Replaced on each foreground monitor tick, so it measures usage since the previous tick. A
     * get from buildReportJson also freezes it, and the next tick then reads the value fixed at
     * that moment.
     */
    public Future<Double> cpuFutureLatest;
    /**
     * Wall-clock time of the last foreground monitor tick. The report exposes the time since then
     * as LatestDurationMs.
     */
    public long latestTimeMs;
    // cpu
    public double originCpu;
    // memory
    public int trimMemoryLevel = -1;

    /**
     * Reads and writes the shared state JSON under the StateManager monitor. A normal editor works
     * on stateJson, which flush writes to disk. A readOnly editor works on stateJsonBackup, the
     * copy parsed at first load, which is never written back.
     */
    public class Editor {
        // true: 读写启动时加载的快照，且不落盘
        public boolean readOnly;

        public Editor(boolean readOnly) {
            this.readOnly = readOnly;
            if (!enabled) {
                return;
            }
            // Double-checked lazy load: the first Editor built after enabling reads the state file
            // once. Both JSON objects are parsed from the same text, so the backup keeps the
            // previous run's values while stateJson is overwritten.
            if (stateJson == null) {
                synchronized (StateManager.this) {
                    if (stateJson == null) {
                        try {
                            String s = JsonStorage.read(ContextProvider.getInstance().getContext(), stateFilePath);
                            // A missing or empty file starts from an empty object.
                            if (TextUtils.isEmpty(s)) {
                                s = "{}";
                            }
                            stateJson = new JSONObject(s);
                            stateJsonBackup = new JSONObject(s);
                        } catch (Throwable e) {
                            // On a parse or read failure both objects are cleared. The next Editor
                            // then retries the load.
                            stateJson = null;
                            stateJsonBackup = null;
                            XLog.log(KEY_LIFE, "Editor Exception " + e.getMessage());
                        }
                    }
                }
            }
        }

        public final Editor put(StateKey key, Object value) {
            return put2(key, value);
        }

        /**
         * Writes into the selected snapshot in memory only; flush or flushAsync must follow to
         * persist it. Errors are logged and the editor is returned so calls can be chained.
         */
        public final Editor put2(StateKey key, Object value) {
            if (!enabled) {
                return this;
            }
            synchronized (StateManager.this) {
                try {
                    ((readOnly ? stateJsonBackup : stateJson)).put(StateKey.getKeyString(key), value);
                } catch (Throwable e) {
                    XLog.log(KEY_LIFE, "put exception " + e.getMessage());
                }
                return this;
            }
        }

        public final String getString(StateKey key, String defaultVal) {
            if (!enabled) {
                return defaultVal;
            }
            synchronized (StateManager.this) {
                try {
                    // optString returns defaultVal when the key is absent, so callers pass a
                    // sentinel such as an empty string.
                    return (readOnly ? stateJsonBackup : stateJson).optString(StateKey.getKeyString(key), defaultVal);
                } catch (Throwable e) {
                    XLog.logThrowable(KEY_LIFE, "optString exception ", e);
                    return defaultVal;
                }
            }
        }

        public final long getLong(StateKey key, long defaultVal) {
            if (!enabled) {
                return defaultVal;
            }
            synchronized (StateManager.this) {
                try {
                    // optLong coerces numeric strings and returns defaultVal for absent or
                    // non-numeric values. buildReportJson passes -1 as that sentinel.
                    return (readOnly ? stateJsonBackup : stateJson).optLong(StateKey.getKeyString(key), defaultVal);
                } catch (Throwable e) {
                    XLog.log(KEY_LIFE, "optLong exception " + e.getMessage());
                    return defaultVal;
                }
            }
        }

        /**
         * Returns "{}" when disabled or on any error, so logging callers always get a JSON text.
         */
        public final String getJsonString() {
            if (enabled) {
                try {
                    return (readOnly ? stateJsonBackup : stateJson).toString();
                } catch (Throwable e) {
                    return "{}";
                }
            }
            return "{}";
        }

        /**
         * Returns a deep copy made by serialising and reparsing, so the caller can modify it
         * without touching the shared snapshot. It returns an empty object when disabled or on
         * error.
         */
        public final JSONObject getJsonCopy() {
            boolean isBackup = readOnly;
            synchronized (StateManager.this) {
                JSONObject jsonObject = new JSONObject();
                if (!enabled) {
                    return jsonObject;
                }
                try {
                    String jsonStr = (isBackup ? stateJsonBackup : stateJson).toString();
                    jsonObject = new JSONObject(jsonStr);
                    return jsonObject;
                } catch (Throwable e) {
                    XLog.log(KEY_LIFE, "jsonObjectCopy exception " + e.getMessage());
                    return jsonObject;
                }
            }
        }

        /**
         * Writes stateJson to the state file on the calling thread while holding the monitor, so
         * no put can interleave with the serialisation. readOnly editors skip this, which keeps
         * the backup off disk.
         */
        public final void flush() {
            if (!enabled || readOnly) {
                return;
            }
            synchronized (StateManager.this) {
                Context context = ContextProvider.getInstance().getContext();
                JsonStorage.write(context, stateFilePath, stateJson.toString());
            }
        }

        /**
         * Same write as flush, but run on the scheduler thread. The caller returns at once; the
         * snapshot is serialised only when the task runs, so it includes puts made in the
         * meantime.
         */
        public final void flushAsync() {
            if (!enabled || readOnly) {
                return;
            }
            scheduler.execute(new Runnable() {
                @Override
                public final void run() {
                    synchronized (StateManager.this) {
                        Context context = ContextProvider.getInstance().getContext();
                        JsonStorage.write(context, stateFilePath, stateJson.toString());
                    }
                }
            });
        }
    }

    private static final String KEY_LIFE = "Metrics.BgExp";
    /**
     * Lag events counted since the last foreground monitor tick. onLaggyEvent increments it and
     * the tick turns it into a LAG RSI event before resetting it to 0.
     */
    public int laggyCount = 0;
    /**
     * Sentinel for an unknown or invalid score or value. The getters return it, LoadInfo treats a
     * negative score as level NONE, and buildReportJson uses it as the default for absent keys.
     */
    private static final int INVALID_ORIGIN_SCORE = -1;
    public final RSI rsi = new RSI();

    /**
     * Live state that flush writes to disk, loaded lazily by the first Editor.
     */
    public volatile JSONObject stateJson;
    /**
     * State as read from disk at first load. updateStableState compares against it to detect an
     * app upgrade.
     */
    public volatile JSONObject stateJsonBackup;

    /**
     * Returns the second whitespace-separated token of a /proc/meminfo line. For example,
     * "MemFree:   123456 kB" gives 123456, a line with fewer than two tokens gives -1, and a
     * non-numeric token makes Long.parseLong throw.
     */
    public static long parseMeminfoValue(String line) {
        String[] split = line.split("\\s+");
        if (split.length < 2) {
            return -1;
        }
        return Long.parseLong(split[1]);
    }

    /**
     * Path of the per-process snapshot file: filesDir/tombstone/<process name>.stat.
     */
    public String stateFilePath;
    /**
     * Capacity of each RSI event queue; addEvent drops the oldest event once a queue reaches this
     * size.
     */
    private final static int N_HISTORY = 100;

    /**
     * Single-thread executor created in init. Both monitor tasks and flushAsync run on it, so they
     * never overlap each other.
     */
    public ScheduledExecutorService scheduler;
    /**
     * Handle of the 30-second collection task only. startMonitor reschedules both tasks when this
     * handle is null or cancelled.
     */
    public ScheduledFuture<?> monitorFuture;
    public DeviceUtil.LEVEL deviceLevel = DeviceUtil.LEVEL.UN_KNOW;
    /**
     * Device level is detected once, on the first foreground monitor tick, and reused afterwards
     * by getCpuScore.
     */
    public boolean deviceLevelDetected = false;
    /**
     * When true, set from the config key cpu_score_by_device_level, getCpuScore lowers its CPU
     * thresholds on middle and low devices.
     */
    public boolean cpuScoreByDeviceLevel = false;
    public int pid = -1;
    /**
     * Set at the end of init; public methods and callbacks do nothing, or return defaults, while
     * it is false.
     */
    public volatile boolean enabled;
    /**
     * Set by the first startMonitor call and not cleared by this class, so later calls return at
     * once.
     */
    public volatile boolean monitoring;
    /**
     * Makes updateStableState write its values only once per process.
     */
    public volatile boolean stableStateSaved;

    /**
     * Only resolves and creates the state file path; nothing is read until the first Editor.
     * Exceptions are caught and logged, so construction does not throw from this block.
     */
    public StateManager() {
        pid = Process.myPid();
        Context context = ContextProvider.getInstance().getContext();
        try {
            File file = context.getFilesDir();
            String folderPath = file.getAbsolutePath() + "/tombstone";
            stateFilePath = folderPath + "/" + ProcessUtils.getCurrentProcessName() + ".stat";
            File stateFile = new File(stateFilePath);
            if (!stateFile.exists()) {
                stateFile.createNewFile();
            }
            XLog.logFormat(KEY_LIFE, "StateManager stateKey:%s", stateFilePath);
        } catch (Throwable t) {
            XLog.logFormat(KEY_LIFE, "StateManager exception", t.getMessage());
        }
    }

    /**
     * Runs only in the main process; other processes stay disabled and every Editor call returns
     * defaults there. The order matters: the scheduler and config must exist before enabled is
     * set, because the callbacks and Editor check enabled first.
     */
    public final synchronized void init() {
        if (!ProcessUtils.isMainProcess(ContextProvider.getInstance().getContext())) {
            return;
        }
        Context context = ContextProvider.getInstance().getContext();
        int result = -1;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The thermal status listener and getCurrentThermalStatus exist from Android Q; older
        // devices keep whatever thermal code GlobalKeeper already holds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final PowerManager finalPowerManager = powerManager;
            powerManager.addThermalStatusListener(new PowerManager.OnThermalStatusChangedListener() {
                @Override
                public final void onThermalStatusChanged(int status) {
                    try {
                        // Events arriving before init finishes, while enabled is false or config
                        // is still null, are dropped.
                        if (StateManager.this.enabled && StateManager.this.config != null) {
                            // The status is stored first because getThermalScore reads it to score
                            // the THERMAL RSI event.
                            GlobalKeeper.lastReasonCode = status;
                            StateManager.this.rsi.addEvent(new RSIEvent(RSI.Type.THERMAL, getThermalScore()));
                            StateManager.this.newEditor().put2(StateKey.PHONE_THERMAL_STATE, status);
                            XLog.logFormat(KEY_LIFE, "thermal status: %d", status);
                        }
                    } catch (Throwable e) {
                        // ignore
                    }
                }
            });
            // Seeds the thermal code with the current status so scoring works before the first
            // change callback.
            GlobalKeeper.lastReasonCode = finalPowerManager.getCurrentThermalStatus();
            result = GlobalKeeper.lastReasonCode;
            XLog.logValues(KEY_LIFE, "thermalState: ", result);
        }
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        if (batteryManager != null) {
            // Battery capacity as a percent, for example 15; getLoadInfo scores battery load as
            // 100 minus this value.
            GlobalKeeper.lastImportance = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            result = GlobalKeeper.lastImportance;
            XLog.logValues(KEY_LIFE, "phoneBatLevel: ", result);
        }
        // ACTION_BATTERY_CHANGED fires on level and temperature changes, and each change adds a
        // TEMPERATURE RSI event and updates the stored battery state.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                try {
                    if (intent != null && StateManager.this.enabled
                            && StateManager.this.config != null) {
                        GlobalKeeper.lastImportance = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                        // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 356 becomes 35
                        // after the integer division.
                        GlobalKeeper.lastReason = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
                        StateManager.this.rsi.addEvent(new RSIEvent(RSI.Type.TEMPERATURE, GlobalKeeper.lastReason));
                        StateManager.this.newEditor().put2(StateKey.PHONE_BATTERY_LEVEL, GlobalKeeper.lastImportance);
                        StateManager.this.newEditor().put2(StateKey.PHONE_BATTERY_TEMPERATURE, GlobalKeeper.lastReason);
                    }
                } catch (Throwable e) {
                    // ignore
                }
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Registering with a null receiver returns the current sticky battery intent without
        // subscribing, which seeds the temperature right away.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // 电池温度
        if (batteryStatus != null) {
            int batTemperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
            GlobalKeeper.lastReason = batTemperature / 10;
            result = GlobalKeeper.lastReason;
            XLog.logValues(KEY_LIFE, "phoneBatTemperature: ", result);
        }
        // Created here and not in the constructor, so non-main processes never start this thread.
        scheduler = Jarvis.newSingleThreadScheduledExecutor("metricx-delay-task");
        // Starts the first CPU measurement interval that the monitor task will read on its first
        // tick.
        cpuFutureLatest = new CpuUsageFuture();
        ContextProvider.getInstance().getContext().registerComponentCallbacks(this);
        loadConfig();
        // Set last, after the scheduler, the CPU future and the config exist, because everything
        // guarded by enabled uses them.
        enabled = true;
    }

    /**
     * Copies tuning values out of the config JSON. Each key falls back to the field's current
     * value, or to the literal default for the RSI windows. A null config from the callback
     * becomes an empty object, so every default applies.
     */
    public final void loadConfig() {
        JSONObject configJSON = null;
        BgExceptionReporter.Callback callback = BgExceptionReporter.instance.callback;
        if (callback != null) {
            configJSON = callback.loadConfigJson();
        }
        config = configJSON;
        if (config == null) {
            config = new JSONObject();
        }
        // loadIntervalMs is static and is read only when startMonitor schedules the tick, so
        // changing it after monitoring has started has no effect on the running task.
        loadIntervalMs = config.optInt("load_t", loadIntervalMs);
        alpha = config.optDouble("alpha", alpha);
        cpuWeight = config.optDouble("cpu", cpuWeight);
        memWeight = config.optDouble("mem", memWeight);
        batteryWeight = config.optDouble("battery", batteryWeight);
        thermalWeight = config.optDouble("thermal", thermalWeight);
        middleScore = config.optInt("middle_score", middleScore);
        highScore = config.optInt("high_score", highScore);
        cpuThreshold = config.optInt("cpu_threshold", cpuThreshold);
        memThreshold = config.optInt("mem_threshold", memThreshold);
        batteryThreshold = config.optInt("battery_threshold", batteryThreshold);
        thermalThreshold = config.optInt("thermal_threshold", thermalThreshold);
        cpuScoreByDeviceLevel = config.optBoolean("cpu_score_by_device_level", cpuScoreByDeviceLevel);

        // RSI
        int cpuRSI_T = config.optInt("cpu_rsi_T", 30);
        // RSI windows are in seconds; addEvent and computeRsi multiply them by 1000 to compare
        // against event timestamps in milliseconds.
        int thermalRSI_T = config.optInt("thermal_rsi_T", 2 * 60);
        int temperatureRSI_T = config.optInt("temperature_rsi_T", 2 * 60);
        int lagRSI_T = config.optInt("lag_rsi_T", 30);
        int loadRSI_T = config.optInt("load_rsi_T", 60);
        rsi.cpuThresholdT = cpuRSI_T;
        rsi.thermalThresholdT = thermalRSI_T;
        rsi.temperatureThresholdT = temperatureRSI_T;
        rsi.lagThresholdT = lagRSI_T;
        rsi.loadThresholdT = loadRSI_T;
    }

    @Override
    public final void onLaggyEvent(long cost, String uuid, String targetId, List<ThreadStackEntity> stackEntities) {
        // Synchronised because the monitor tick reads and resets this counter on the scheduler
        // thread while lag callbacks may arrive on other threads.
        synchronized (this) {
            laggyCount++;
        }
        XLog.logValues(KEY_LIFE, "onLaggyEvent cost(ms): ", cost);
    }

    /**
     * One sample in an RSI queue, stamped with wall-clock time at construction.
     */
    public static class RSIEvent {

        public RSI.Type type;
        public long timeMs;
        public double value;

        public RSIEvent(RSI.Type type, double value) {
            this.type = type;
            // Wall-clock time, so a clock change can shift window comparisons; all queue
            // comparisons use this same clock.
            timeMs = System.currentTimeMillis();
            this.value = value;
        }

        @Override
        public final String toString() {
            return String.valueOf(value);
        }
    }

    /**
     * Keeps one bounded time-ordered queue of samples per input and computes an RSI-style trend
     * score from 0 to 100 over each queue. High values mean that rises dominated recent changes.
     * The lastXxxRsi and lastXxxEventTime fields cache the last result per queue, keyed by event
     * time.
     */
    public static class RSI {

        public enum Type {
            CPU,
            THERMAL,
            TEMPERATURE,
            LAG,
            LOAD
        }

        public final ArrayDeque<RSIEvent> cpuEvents = new ArrayDeque<>(N_HISTORY);
        public final ArrayDeque<RSIEvent> thermalEvents = new ArrayDeque<>(N_HISTORY);
        public final ArrayDeque<RSIEvent> temperatureEvents = new ArrayDeque<>(N_HISTORY);
        public final ArrayDeque<RSIEvent> loadEvents = new ArrayDeque<>(N_HISTORY);
        public final ArrayDeque<RSIEvent> lagEvents = new ArrayDeque<>(N_HISTORY);
        /**
         * Window lengths in seconds per queue, set by loadConfig.
         */
        public int cpuThresholdT;
        public int thermalThresholdT;
        public int temperatureThresholdT;
        public int lagThresholdT;
        public int loadThresholdT;
        /**
         * Last computed RSI per queue, reused while the queue tail's timestamp equals the matching
         * lastXxxEventTime.
         */
        public double lastCpuRsi;
        public double lastThermalRsi;
        public double lastTemperatureRsi;
        public double lastLoadRsi;
        public double lastLagRsi;
        public long lastCpuEventTime;
        public long lastThermalEventTime;
        public long lastTemperatureEventTime;
        public long lastLoadEventTime;
        public long lastLagEventTime;

        /**
         * Appends the event, then drops at most one event from the head when that head is older
         * than the window relative to the new event or when the queue has reached N_HISTORY.
         * Because only one event is removed per add, stale heads leave one call at a time.
         * getQueueAndWindow runs before the append, so the recorded last event time is that of the
         * previous tail.
         */
        public final synchronized void addEvent(RSIEvent event) {
            Pair<ArrayDeque<RSIEvent>, Integer> qAndT = getQueueAndWindow(event.type, true);
            ArrayDeque<RSIEvent> queue = qAndT.first;
            int T = qAndT.second;
            if (queue != null) {
                queue.addLast(event);
                RSIEvent headEvent = queue.peekFirst();
                // With a 30-second window, a head stamped 31 000 ms before the new event is
                // dropped, while one stamped 29 000 ms earlier stays.
                if (headEvent != null && (event.timeMs - headEvent.timeMs > T * 1000L || queue.size() >= N_HISTORY)) {
                    queue.removeFirst();
                }
            }
        }

        // RSI = 100 - 100 / (1 + 平均涨幅 / 平均跌幅)
        public final synchronized double computeRsi(ArrayDeque<RSIEvent> queue, Type type) {
            // At least three samples are needed to get two changes to average; fewer give the
            // invalid sentinel -1.
            if (queue == null || queue.size() < 3) {
                return INVALID_ORIGIN_SCORE;
            }
            Pair<ArrayDeque<RSIEvent>, Integer> qAndT = getQueueAndWindow(type, false);
            ArrayDeque<RSIEvent> hitQueue = qAndT.first;
            int T = qAndT.second;
            // Only an unknown type gives a null queue; a negative window means it was never
            // configured.
            if (hitQueue == null || T < 0) {
                return INVALID_ORIGIN_SCORE;
            }
            RSIEvent headEvent = queue.peekFirst();
            RSIEvent tailEvent = queue.peekLast();
            if (headEvent != null && tailEvent != null) {
                long duration = tailEvent.timeMs - headEvent.timeMs;
                // The samples must span at least 30% of the window. For example, with a 30-second
                // window they need at least 9000 ms between the head and the tail.
                if (duration < T * 1000L * 0.3) {
                    return INVALID_ORIGIN_SCORE;
                }
            }
            Iterator<RSIEvent> iterator = queue.iterator();
            double up = 0.0;
            double down = 0.0;
            // Sums rises and falls between consecutive samples. A change of zero goes into down
            // but adds nothing to it.
            RSIEvent preEvent = iterator.next();
            while (iterator.hasNext()) {
                RSIEvent curEvent = iterator.next();
                double chg = curEvent.value - preEvent.value;
                if (chg > 0) {
                    up += chg;
                } else {
                    down += -chg;
                }
                preEvent = curEvent;
            }
            // Averages over the number of changes, which is the size minus one. For values 10, 20,
            // 15: up=10/2=5 and down=5/2=2.5, so rs=2 and the RSI is 100-100/3 ≈ 66.67.
            up = up / (queue.size() - 1);
            down = down / (queue.size() - 1);
            // A flat series scores 0, only rises score 100 and only falls score 0, which avoids
            // dividing by zero.
            if (up == 0 && down == 0) {
                return 0;
            } else if (down == 0) {
                return 100.0;
            } else if (up == 0) {
                return 0;
            }
            double rs = up / down;
            return 100 - 100.0 / (1 + rs);
        }

        /**
         * Timestamp of the newest event, or -1 for an empty queue.
         */
        public final synchronized long getLastEventTime(ArrayDeque<RSIEvent> queue) {
            if (!queue.isEmpty() && queue.getLast() != null) {
                return queue.getLast().timeMs;
            }
            return INVALID_ORIGIN_SCORE;
        }

        /**
         * Returns the cached lag RSI when the lag queue's tail time matches lastLagEventTime;
         * otherwise recomputes it and caches the result.
         */
        public final synchronized double getLagRsi() {
            if (!lagEvents.isEmpty()) {
                RSIEvent tail = lagEvents.getLast();
                if (tail != null && tail.timeMs == lastLagEventTime) {
                    return lastLagRsi;
                }
            }
            lastLagRsi = computeRsi(lagEvents, Type.LAG);
            return lastLagRsi;
        }

        /**
         * Maps a type to its queue and window length in seconds. When fromAdd is true and the
         * queue is not empty, it also records the current tail time as that type's last event
         * time. An unrecognised type gives a null queue and a window of -1.
         */
        public final Pair<ArrayDeque<RSIEvent>, Integer> getQueueAndWindow(Type type, boolean fromAdd) {
            ArrayDeque<RSIEvent> queue = null;
            int T = -1;
            switch (type) {
                case CPU:
                    queue = cpuEvents;
                    T = cpuThresholdT;
                    if (fromAdd && !cpuEvents.isEmpty()) {
                        lastCpuEventTime = getLastEventTime(queue);
                    }
                    break;
                case THERMAL:
                    queue = thermalEvents;
                    T = thermalThresholdT;
                    if (fromAdd && !thermalEvents.isEmpty()) {
                        lastThermalEventTime = getLastEventTime(queue);
                    }
                    break;
                case TEMPERATURE:
                    queue = temperatureEvents;
                    T = temperatureThresholdT;
                    if (fromAdd && !temperatureEvents.isEmpty()) {
                        lastTemperatureEventTime = getLastEventTime(queue);
                    }
                    break;
                case LAG:
                    queue = lagEvents;
                    T = lagThresholdT;
                    if (fromAdd && !lagEvents.isEmpty()) {
                        lastLagEventTime = getLastEventTime(queue);
                    }
                    break;
                case LOAD:
                    queue = loadEvents;
                    T = loadThresholdT;
                    if (fromAdd && !loadEvents.isEmpty()) {
                        lastLoadEventTime = getLastEventTime(queue);
                    }
                    break;
                default:
            }
            return new Pair<>(queue, T);
        }
    }

    @Override
    public final void onTrimMemory(int level) {
        // Only the last level is kept; getMemScore maps the three RUNNING_* levels to scores and
        // treats any other level as unknown.
        trimMemoryLevel = level;
        XLog.log(KEY_LIFE, "onTrimMemory " + level);
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
    }

    @Override
    public final void onLowMemory() {
    }

    /**
     * Writes the stable values once, then resets every per-session key to its sentinel (-1,
     * "null", "NULL" or "") and persists the result on the scheduler thread. It must run after
     * init, because while disabled it returns without touching the file.
     */
    public final synchronized void resetState() {
        if (!enabled) {
            return;
        }
        // Runs before the resets so the once-per-process values are put into the same snapshot
        // that flushAsync writes.
        updateStableState();
        Editor editor = newEditor();
        editor.put2(StateKey.LAST_IN_BG, -1);
        editor.put2(StateKey.LAST_BG_TIME, -1);
        editor.put2(StateKey.BG_EXP_CNT, 0);
        editor.put2(StateKey.BG_TO_FG_CNT, 0);
        editor.put2(StateKey.PHONE_THERMAL_STATE, -1);
        editor.put2(StateKey.PHONE_BATTERY_TEMPERATURE, -1);
        editor.put2(StateKey.PHONE_BATTERY_LEVEL, -1);
        editor.put2(StateKey.APP_CPU_USAGE, -1);
        editor.put2(StateKey.PHONE_CPU_USAGE, -1);
        editor.put2(StateKey.PHONE_FREE_MEM, -1);
        editor.put2(StateKey.APP_PSS, -1);
        editor.put2(StateKey.APP_RSS, -1);
        editor.put2(StateKey.IMPORTANCE, -1);
        editor.put2(StateKey.EXP_REASON, -1);
        editor.put2(StateKey.DESCRIPTION, "null");
        editor.put2(StateKey.APP_LAST_PAGE, "null");
        editor.put2(StateKey.UPDATE_TIME, -1);
        editor.put2(StateKey.EXCEPTION_TIME, -1);
        editor.put2(StateKey.EXIT_TYPE, "NULL");
        editor.put2(StateKey.BG_EXP_DUR, -1);
        editor.put2(StateKey.N_THREADS, -1);
        editor.put2(StateKey.NON_VOLUNTARY_CTX_SWITCH, -1);
        editor.put2(StateKey.BG_SCENE, "");
        // Asynchronous, so the file may still hold the old values when this method returns.
        editor.flushAsync();
        XLog.logFormat(KEY_LIFE, "resetState: %s", editor.getJsonString());
    }

    /**
     * Starts the periodic collection once per process. It requires init to have enabled the
     * manager, since the scheduler created there runs both tasks.
     */
    public final synchronized void startMonitor() {
        if (!enabled) {
            return;
        }
        if (monitoring) {
            return;
        }
        monitoring = true;
        // The tasks are scheduled only when no collection task exists or it was cancelled, which
        // prevents duplicate schedules.
        if (monitorFuture == null || monitorFuture.isCancelled()) {
            XLog.log(KEY_LIFE, "StateManager start monitor...");
            // Writes the stable values before the first tick, so they reach disk with the first
            // periodic flush.
            updateStableState();
            // Every 30 seconds, after a 30-second initial delay, collects state at the LOW mode
            // and writes the snapshot synchronously on the scheduler thread. Errors are logged so
            // the repeating task keeps running.
            monitorFuture = scheduler.scheduleWithFixedDelay(new Runnable() {
                @Override
                public final void run() {
                    try {
                        collectState(ResourceWatermark.PerfMode.LOW);
                        newEditor().flush();
                    } catch (Throwable e) {
                        XLog.log(KEY_LIFE, Log.getStackTraceString(e));
                    }
                }
            }, 30, 30L, TimeUnit.SECONDS);
            // Every loadIntervalMs, runs only while the app is in the foreground. It closes the
            // CPU interval, scores the load, records RSI samples and collects HIGH-mode state, all
            // under the StateManager monitor.
            scheduler.scheduleWithFixedDelay(new Runnable() {
                @Override
                public final void run() {
                    synchronized (StateManager.this) {
                        if (!AppBus.isForeground) {
                            return;
                        }
                        try {
                            // Reading the old future fixes the usage since the previous tick; a
                            // new future starts the next interval right away. For example, with
                            // the 3000 ms interval each reading averages about three seconds.
                            originCpu = cpuFutureLatest != null ? cpuFutureLatest.get() : INVALID_ORIGIN_SCORE;
                            cpuFutureLatest = new CpuUsageFuture();
                        } catch (Throwable e) {
                            XLog.log(KEY_LIFE, Log.getStackTraceString(e));
                        }
                        try {
                            ResourceWatermark.LoadInfo loadInfo = getLoadInfo();
                            if (loadInfo != null) {
                                // Listeners are called only on a change, and not when the new
                                // level is NONE. loadLevel is still updated to NONE, so a later
                                // return to a real level notifies them again.
                                if (loadLevel != null && !loadLevel.equals(loadInfo.level)) {
                                    if (!"NONE".equals(loadInfo.level)) {
                                        for (ResourceWatermark.LoadLevelChangeListener listener : loadLevelListeners) {
                                            if (listener != null) {
                                                listener.onLoadLevelChange(loadInfo);
                                            }
                                        }
                                    }
                                    loadLevel = loadInfo.level;
                                }
                            }
                            // RSI
                            if (loadInfo != null) {
                                if (loadInfo.details != null) {
                                    // The CPU RSI uses the scored CPU value from the details JSON,
                                    // not the raw usage. optDouble gives NaN if the key is
                                    // missing.
                                    rsi.addEvent(new RSIEvent(RSI.Type.CPU, loadInfo.details.optDouble("cpu")));
                                }
                                rsi.addEvent(new RSIEvent(RSI.Type.LOAD, loadInfo.score));
                                // Lag counts per tick become LAG samples, and the counter is reset
                                // right after so each sample covers one interval.
                                rsi.addEvent(new RSIEvent(RSI.Type.LAG, laggyCount * 1.0));
                                laggyCount = 0;
                            }
                            latestTimeMs = System.currentTimeMillis();
                            collectState(ResourceWatermark.PerfMode.HIGH);
                            // Device detection is deferred to the first foreground tick and then
                            // cached for getCpuScore.
                            if (!deviceLevelDetected) {
                                deviceLevel = DeviceUtil.getDeviceLevel(ContextProvider.getInstance().getContext());
                                deviceLevelDetected = true;
                            }
                        } catch (Throwable e) {
                            XLog.log(KEY_LIFE, Log.getStackTraceString(e));
                        }
                    }
                }
            }, loadIntervalMs, loadIntervalMs, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Puts total memory, app version, core count, pid and an upgrade flag into the live snapshot
     * once per process. It writes to memory only; a later flush persists it.
     */
    public final void updateStableState() {
        if (stableStateSaved) {
            return;
        }
        long phoneTotalMemMB = DeviceUtil.getMemInfoValue("MemTotal:");
        String appVersion = Internal.appEnvironment.getAppVersion();
        Editor editor = newEditor();
        editor.put2(StateKey.PHONE_TOTAL_MEM, phoneTotalMemMB);
        editor.put2(StateKey.APP_VERSION, appVersion);
        editor.put2(StateKey.N_CPU, DeviceUtil.getCpuCoreCount());
        editor.put2(StateKey.LAST_PID, pid);
        // Compares against the readOnly snapshot, so the version just put into stateJson does not
        // affect the result. An empty or first-run snapshot yields "", which gives 1 unless
        // appVersion itself is empty.
        int upgrade = appVersion.equals(new Editor(true).getString(StateKey.APP_VERSION, "")) ? 0 : 1;
        editor.put2(StateKey.APP_UPGRADE, upgrade);
        stableStateSaved = true;
        XLog.logFormat(KEY_LIFE, "update stable state: totalMem:%d upgrade:%d pid:%d version:%s", phoneTotalMemMB,
                upgrade, pid, appVersion);
    }

    /**
     * Each call makes a new Editor on the live snapshot; the objects are cheap because the JSON is
     * shared and loaded at most once.
     */
    public final Editor newEditor() {
        return new Editor(false);
    }

    /**
     * Samples memory and process stats into the live snapshot without flushing. Higher mode
     * ordinals add more costly reads: ordinal 1 and above reads /proc/self/status, and ordinal 2
     * and above takes a PSS sample. Any exception stops collection quietly, leaving the values
     * written so far.
     */
    public final void collectState(ResourceWatermark.PerfMode mode) {
        final Editor editor;
        try {
            editor = INSTANCE.newEditor();
            // basic
            long allocBytes = NativeCrashHandler.mallinfo();
            // Stored as returned by NativeCrashHandler.mallinfo, which the report exposes as
            // appLibcMemByte.
            editor.put2(StateKey.APP_LIBC_ALLOC, allocBytes);
            // MemFree + MemAvailable (KB)
            final long memValues[] = {0, 0};
            // The visitor returns true while either value is still zero and false once both are
            // found.
            FileUtils.readLines("/proc/meminfo", new FileUtils.LineVisitor() {
                @Override
                public final boolean visit(String line) {
                    if (line.startsWith("MemFree:")) {
                        memValues[0] = parseMeminfoValue(line);
                    } else if (line.startsWith("MemAvailable:")) {
                        memValues[1] = parseMeminfoValue(line);
                    }
                    return memValues[0] == 0 || memValues[1] == 0;
                }
            });
            // Reset first so a failed read does not leave a stale value; it is set only when both
            // values are positive.
            editor.put2(StateKey.PHONE_FREE_MEM, -1);
            if (memValues[0] > 0 && memValues[1] > 0) {
                // Both fields are in kB, so the sum is converted to bytes. For example, 200 000 kB
                // + 1 000 000 kB gives 1 228 800 000 bytes, logged as 1171 MB by the division
                // below.
                editor.put2(StateKey.PHONE_FREE_MEM, (memValues[0] + memValues[1]) * 1024);
            }
            XLog.logFormat(KEY_LIFE, "allocBytes:%d phoneFreeMB:%d", allocBytes, (memValues[0] + memValues[1]) / 1024);
            // MID
            if (mode.ordinal() >= 1) {
                // Counts the three fields found; the visitor returns false once all three have
                // been seen.
                final int cnt[] = {0};
                FileUtils.readLines("/proc/self/status", new FileUtils.LineVisitor() {
                    @Override
                    public final boolean visit(String line) {
                        if (line.startsWith("VmRSS:")) {
                            String rssStr = line.replace("VmRSS:", "").replace("kB", "").trim();
                            // VmRSS is in kB; the value is converted to bytes.
                            long rss = Integer.parseInt(rssStr) * 1024L;
                            editor.put2(StateKey.APP_RSS, rss);
                            cnt[0]++;
                        } else if (line.startsWith("Threads:")) {
                            String threads = line.replace("Threads:", "").trim();
                            editor.put2(StateKey.N_THREADS, Integer.parseInt(threads));
                            cnt[0]++;
                        } else if (line.startsWith("nonvoluntary_ctxt_switches:")) {
                            String ncs = line.replace("nonvoluntary_ctxt_switches:", "").trim();
                            editor.put2(StateKey.NON_VOLUNTARY_CTX_SWITCH, Integer.parseInt(ncs));
                            cnt[0]++;
                        }
                        return cnt[0] != 3;
                    }
                });
            }
            // LOW
            if (mode.ordinal() >= 2) {
                // PSS
                long time = SystemClock.uptimeMillis();
                // The shared MemoryInfo is refreshed at most once per second, because
                // Debug.getMemoryInfo is costly. Calls within that second reuse the previous
                // sample.
                Debug.MemoryInfo memoryInfo = GlobalKeeper.memoryInfo;
                if (memoryInfo == null || time - GlobalKeeper.lastPss >= 1 * 1000L) {
                    if (memoryInfo == null) {
                        memoryInfo = GlobalKeeper.memoryInfo = new Debug.MemoryInfo();
                    }
                    Debug.getMemoryInfo(memoryInfo);
                    GlobalKeeper.lastPss = time;
                }
                // getTotalPss reports kB; the value is stored in bytes.
                long pss = memoryInfo.getTotalPss() * 1024L;
                editor.put2(StateKey.APP_PSS, pss);
                XLog.log(KEY_LIFE, "APP_PSS:" + pss);
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Skips null values and swallows JSON errors, so building a details object never fails on one
     * field.
     */
    public final void putString(JSONObject object, String key, String val) {
        if (val != null) {
            try {
                object.put(key, val);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Combines the four input scores into a LoadInfo with a smoothed score, a level, the per-input
     * details with their RSI values, and the configured weights. It returns null when disabled or
     * on error, and the monitor task then skips the level and RSI updates.
     */
    public final synchronized ResourceWatermark.LoadInfo getLoadInfo() {
        if (!enabled) {
            return null;
        }
        try {
            double cpuScore = getCpuScore();
            // Any input above 100 is treated as invalid (-1), which keeps it below every
            // threshold.
            if (cpuScore > 100.0) {
                cpuScore = INVALID_ORIGIN_SCORE;
            }
            // A battery level of 15% gives a score of 85; with the default threshold of 90 it
            // counts only below 10%.
            double batteryScore = 100 - GlobalKeeper.lastImportance;
            if (batteryScore > 100.0) {
                batteryScore = INVALID_ORIGIN_SCORE;
            }
            double thermalScore = getThermalScore();
            if (thermalScore > 100.0) {
                thermalScore = INVALID_ORIGIN_SCORE;
            }
            double memScore = getMemScore();
            if (memScore > 100.0) {
                memScore = INVALID_ORIGIN_SCORE;
            }
            JSONObject adoptJsonObject = new JSONObject();
            // This also updates the smoothed loadScore field, so each call advances the smoothing
            // one step.
            double loadScore = computeLoadScore(adoptJsonObject, cpuScore, memScore, batteryScore, thermalScore);
            JSONObject rsiJsonObject = new JSONObject();
            JSONObject coefficientJsonObject = new JSONObject();
            putRsiInfo(rsiJsonObject, cpuScore, memScore, batteryScore, thermalScore);
            putCoefficients(coefficientJsonObject);
            ResourceWatermark.LoadInfo loadInfo = new ResourceWatermark.LoadInfo();
            loadInfo.score = (int)loadScore;
            // With the default splits, scores 0 to 49 are LOW, 50 to 79 MID and 80 or more HIGH;
            // the -1 sentinel is NONE.
            loadInfo.level = (loadInfo.score < 0) ? "NONE" : (loadInfo.score < middleScore) ? "LOW"
                    : (loadInfo.score < highScore) ? "MID" : "HIGH";
            loadInfo.alpha = alpha;
            loadInfo.details = rsiJsonObject;
            loadInfo.coefficient = coefficientJsonObject;
            loadInfo.adopt = adoptJsonObject;
            return loadInfo;
        } catch (Throwable throwable) {
            XLog.log(KEY_LIFE, Log.getStackTraceString(throwable));
            return null;
        }
    }

    // 负载分值 double -> int
    public final double computeLoadScore(JSONObject loadScoreJson, double cpuScore, double memScore, double batteryScore, double thermalScore) {
        // Adds up the weights of the inputs above their thresholds, then takes a weighted average
        // of just those inputs. If none is above its threshold, it uses the largest input capped
        // below middleScore. The result is smoothed into loadScore and also returned.
        double curScore = -1;
        double total = 0;
        if (cpuScore > cpuThreshold) {
            total += cpuWeight;
        }
        if (memScore > memThreshold) {
            total += memWeight;
        }
        if (batteryScore > batteryThreshold) {
            total += batteryWeight;
        }
        if (thermalScore > thermalThreshold) {
            total += thermalWeight;
        }
        // total == 0 该情况表明上述得分均小于预订标准，此时应0~49均衡分布
        if (Math.abs(total) < 1e-10) {
            // With no input over its threshold the load is at most middleScore - 1. For example,
            // cpu 45, mem -1, battery 30, thermal 25 gives min(45, 49) = 45 with topKey cpu.
            Pair<String, Double> pair = findMaxScoreKey(cpuScore, memScore, batteryScore, thermalScore);
            putString(loadScoreJson, "topKey", pair.first);
            curScore = Math.min(pair.second, middleScore - 1);
        } else {
            // Each crossing input is weighted by its share of the crossed weights. For example,
            // cpu 80 and thermal 80 crossing with 0.25 each give total 0.5, so 0.5*80 + 0.5*80 =
            // 80.
            curScore = 0;
            if (cpuScore > cpuThreshold) {
                double value = cpuWeight / total;
                curScore += value * cpuScore;
                putString(loadScoreJson, "cpu", String.format(Locale.CHINA, "%.0f", cpuScore));
                putString(loadScoreJson, "cpuCoefficient", String.format(Locale.CHINA, "%.2f", value));
            }
            if (memScore > memThreshold) {
                double value = memWeight / total;
                curScore += value * memScore;
                putString(loadScoreJson, "mem", String.format(Locale.CHINA, "%.0f", memScore));
                putString(loadScoreJson, "memoryCoefficient", String.format(Locale.CHINA, "%.2f", value));
            }
            if (batteryScore > batteryThreshold) {
                double value = batteryWeight / total;
                curScore += value * batteryScore;
                putString(loadScoreJson, "battery", String.format(Locale.CHINA, "%.0f", batteryScore));
                putString(loadScoreJson, "batteryCoefficient", String.format(Locale.CHINA, "%.2f", value));
            }
            if (thermalScore > thermalThreshold) {
                double value = thermalWeight / total;
                putString(loadScoreJson, "thermal", String.format(Locale.CHINA, "%.0f", thermalScore));
                putString(loadScoreJson, "thermalCoefficient", String.format(Locale.CHINA, "%.2f", value));
                curScore += value * thermalScore;
            }
            String topKey = findMaxScoreKey(cpuScore, memScore, batteryScore, thermalScore).first;
            putString(loadScoreJson, "topKey", topKey);
            XLog.logValues(KEY_LIFE, "curLoadScore: ", curScore);
        }
        // A negative result, as when every input is -1, returns -1 without touching the smoothed
        // loadScore.
        if (curScore < 0) {
            return INVALID_ORIGIN_SCORE;
        }
        // Exponential smoothing seeded by the first valid score; zero counts as unseeded. For
        // example, a previous 40, a current 70.6 and alpha 0.8 give (int)(40*0.2 + 70*0.8) = 64.
        int newScore = loadScore == 0 ? (int)curScore : (int)((loadScore * (1 - alpha)) + ((int)curScore * alpha));
        loadScore = newScore;
        XLog.logValues(KEY_LIFE, "finalLoadScore: ", newScore);
        return newScore;
    }

    /**
     * Records the configured weights, not the normalised ones computed per call.
     */
    public final void putCoefficients(JSONObject object) {
        putString(object, "cpuCoefficient", String.format(Locale.CHINA, "%.2f", cpuWeight));
        putString(object, "memoryCoefficient", String.format(Locale.CHINA, "%.2f", memWeight));
        putString(object, "batteryCoefficient", String.format(Locale.CHINA, "%.2f", batteryWeight));
        putString(object, "thermalCoefficient", String.format(Locale.CHINA, "%.2f", thermalWeight));
    }

    /**
     * Fills the details JSON with the integer input scores, each RSI, the window lengths, the raw
     * inputs and the top key. Each RSI is reused from its cache when the queue's tail time matches
     * the recorded last event time, and recomputed otherwise.
     */
    public final void putRsiInfo(JSONObject object, double cpuScore, double memScore, double batteryScore, double thermalScore) {
        putString(object, "cpu", String.format(Locale.CHINA, "%d", (int)cpuScore));
        putString(object, "mem", String.format(Locale.CHINA, "%d", (int)memScore));
        putString(object, "battery", String.format(Locale.CHINA, "%d", (int)batteryScore));
        putString(object, "thermal", String.format(Locale.CHINA, "%d", (int)thermalScore));
        // 队尾事件未变化时复用上次的 RSI
        double loadRsi;
        // Locks the rsi monitor so the queue read, the RSI computation and the cache update happen
        // together, without an addEvent from another thread in between.
        synchronized (rsi) {
            RSIEvent tail = rsi.loadEvents.isEmpty() ? null : rsi.loadEvents.getLast();
            if (tail != null && tail.timeMs == rsi.lastLoadEventTime) {
                loadRsi = rsi.lastLoadRsi;
            } else {
                loadRsi = rsi.computeRsi(rsi.loadEvents, RSI.Type.LOAD);
                rsi.lastLoadRsi = loadRsi;
            }
        }
        putString(object, "loadRSI", String.format(Locale.CHINA, "%.2f", loadRsi));
        double cpuRsi;
        synchronized (rsi) {
            RSIEvent tail = rsi.cpuEvents.isEmpty() ? null : rsi.cpuEvents.getLast();
            if (tail != null && tail.timeMs == rsi.lastCpuEventTime) {
                cpuRsi = rsi.lastCpuRsi;
            } else {
                cpuRsi = rsi.computeRsi(rsi.cpuEvents, RSI.Type.CPU);
                rsi.lastCpuRsi = cpuRsi;
            }
        }
        putString(object, "cpuRSI", String.format(Locale.CHINA, "%.2f", cpuRsi));
        double temperatureRsi;
        synchronized (rsi) {
            RSIEvent tail = rsi.temperatureEvents.isEmpty() ? null : rsi.temperatureEvents.getLast();
            if (tail != null && tail.timeMs == rsi.lastTemperatureEventTime) {
                temperatureRsi = rsi.lastTemperatureRsi;
            } else {
                temperatureRsi = rsi.computeRsi(rsi.temperatureEvents, RSI.Type.TEMPERATURE);
                rsi.lastTemperatureRsi = temperatureRsi;
            }
        }
        putString(object, "temperatureRSI", String.format(Locale.CHINA, "%.2f", temperatureRsi));
        double thermalRsi;
        synchronized (rsi) {
            RSIEvent tail = rsi.thermalEvents.isEmpty() ? null : rsi.thermalEvents.getLast();
            if (tail != null && tail.timeMs == rsi.lastThermalEventTime) {
                thermalRsi = rsi.lastThermalRsi;
            } else {
                thermalRsi = rsi.computeRsi(rsi.thermalEvents, RSI.Type.THERMAL);
                rsi.lastThermalRsi = thermalRsi;
            }
        }
        putString(object, "thermalRSI", String.format(Locale.CHINA, "%.2f", thermalRsi));
        // getLagRsi applies the same caching rule internally.
        putString(object, "lagRSI", String.format(Locale.CHINA, "%.2f", rsi.getLagRsi()));
        putString(object, "T", "{cpuRSI_T: " + rsi.cpuThresholdT + ", thermalRSI_T: " + rsi.thermalThresholdT
                + ", temperatureRSI_T: " + rsi.temperatureThresholdT + ", loadRSI_T: " + rsi.loadThresholdT
                + ", lagRSI_T: " + rsi.lagThresholdT + "}");
        // Raw readings next to the scores: temperature in degrees, the thermal status code, CPU
        // usage in percent and the last trim level.
        putString(object, "originTemperature", String.format(Locale.CHINA, "%d", (int)GlobalKeeper.lastReason));
        putString(object, "originThermal", String.format(Locale.CHINA, "%d", (int)GlobalKeeper.lastReasonCode));
        putString(object, "originCpu", String.format(Locale.CHINA, "%.2f", originCpu));
        putString(object, "originMem", String.format(Locale.CHINA, "%d", (int)trimMemoryLevel));
        String topKey = findMaxScoreKey(cpuScore, memScore, batteryScore, thermalScore).first;
        putString(object, "topKey", topKey);
    }

    /**
     * Returns the input with the highest score. It starts with cpu and replaces only on a strictly
     * greater value, so ties keep the earlier key in the order cpu, mem, battery, thermal. If all
     * inputs are -1, it returns ("cpu", -1).
     */
    public final Pair<String, Double> findMaxScoreKey(double cpuScore, double memScore, double batteryScore, double thermalScore) {
        String key = "";
        double maxScore = 0.0;
        maxScore = cpuScore;
        key = "cpu";
        if (memScore > maxScore) {
            maxScore = memScore;
            key = "mem";
        }
        if (batteryScore > maxScore) {
            maxScore = batteryScore;
            key = "battery";
        }
        if (thermalScore > maxScore) {
            maxScore = thermalScore;
            key = "thermal";
        }
        return new Pair<>(key, maxScore);
    }

    /**
     * Maps the last trim level to a score, taken from config with defaults 30, 60 and 90. It gives
     * -1 when disabled, without config, or when no matching level has been received.
     */
    public final double getMemScore() {
        if (!enabled) {
            return INVALID_ORIGIN_SCORE;
        }
        if (config == null) {
            return INVALID_ORIGIN_SCORE;
        }
        try {
            int memScore = INVALID_ORIGIN_SCORE;
            if (trimMemoryLevel == TRIM_MEMORY_RUNNING_MODERATE) {
                memScore = config.optInt("TRIM_MEMORY_RUNNING_MODERATE", 30);
            } else if (trimMemoryLevel == TRIM_MEMORY_RUNNING_LOW) {
                memScore = config.optInt("TRIM_MEMORY_RUNNING_LOW", 60);
            } else if (trimMemoryLevel == TRIM_MEMORY_RUNNING_CRITICAL) {
                memScore = config.optInt("TRIM_MEMORY_RUNNING_CRITICAL", 90);
            }
            XLog.logValues(KEY_LIFE, "mem score: ", memScore);
            return memScore;
        } catch (Throwable e) {
            return INVALID_ORIGIN_SCORE;
        }
    }

    /**
     * Maps the last thermal status to a score, taken from config with defaults from 0 for NONE up
     * to 100 for SHUTDOWN. An unrecognised code gives -1.
     */
    public final double getThermalScore() {
        if (!enabled) {
            return INVALID_ORIGIN_SCORE;
        }
        if (config == null) {
            return INVALID_ORIGIN_SCORE;
        }
        try {
            double thermalScore = INVALID_ORIGIN_SCORE;
            if (GlobalKeeper.lastReasonCode == PowerManager.THERMAL_STATUS_NONE) {
                thermalScore = config.optInt("THERMAL_STATUS_NONE", 0);
            } else if (GlobalKeeper.lastReasonCode == PowerManager.THERMAL_STATUS_LIGHT) {
                thermalScore = config.optInt("THERMAL_STATUS_LIGHT", 25);
            } else if (GlobalKeeper.lastReasonCode == PowerManager.THERMAL_STATUS_MODERATE) {
                thermalScore = config.optInt("THERMAL_STATUS_MODERATE", 45);
            } else if (GlobalKeeper.lastReasonCode == PowerManager.THERMAL_STATUS_SEVERE) {
                thermalScore = config.optInt("THERMAL_STATUS_SEVERE", 65);
            } else if (GlobalKeeper.lastReasonCode == PowerManager.THERMAL_STATUS_CRITICAL) {
                thermalScore = config.optInt("THERMAL_STATUS_CRITICAL", 80);
            } else if (GlobalKeeper.lastReasonCode == PowerManager.THERMAL_STATUS_EMERGENCY) {
                thermalScore = config.optInt("THERMAL_STATUS_EMERGENCY", 90);
            } else if (GlobalKeeper.lastReasonCode == PowerManager.THERMAL_STATUS_SHUTDOWN) {
                thermalScore = config.optInt("THERMAL_STATUS_SHUTDOWN", 100);
            }
            XLog.logValues(KEY_LIFE, "thermal score: ", thermalScore);
            return thermalScore;
        } catch (Throwable e) {
            return INVALID_ORIGIN_SCORE;
        }
    }

    /**
     * Buckets the latest measured CPU usage into a configured score. Negative usage, which is the
     * sentinel, and usage of 100 or more give -1.
     */
    public final double getCpuScore() {
        if (!enabled) {
            return INVALID_ORIGIN_SCORE;
        }
        if (config == null) {
            return INVALID_ORIGIN_SCORE;
        }
        try {
            int lag = 0;
            // On middle or low devices the buckets shift down by 10 or 20 points. For example, 25%
            // usage on a low device fails the 40-20 check, so it falls into the moderate bucket
            // (default 65) and not the light one (45).
            if (cpuScoreByDeviceLevel) {
                if (deviceLevel == DeviceUtil.LEVEL.MIDDLE) lag = 10;
                if (deviceLevel == DeviceUtil.LEVEL.LOW) lag = 20;
            }
            if (originCpu < 0) {
                return INVALID_ORIGIN_SCORE;
            } else if (originCpu < 40 - lag) {
                return config.optInt("CPU_USAGE_LIGHT", 45);
            } else if (originCpu < 60 - lag) {
                return config.optInt("CPU_USAGE_MODERATE", 65);
            } else if (originCpu < 70 - lag) {
                return config.optInt("CPU_USAGE_SEVERE", 80);
            } else if (originCpu < 80 - lag) {
                return config.optInt("CPU_USAGE_CRITICAL", 90);
            } else if (originCpu < 90 - lag) {
                return config.optInt("CPU_USAGE_EMERGENCY", 100);
            } else if (originCpu < 100) {
                return 100;
            }
        } catch (Throwable e) {
            return INVALID_ORIGIN_SCORE;
        }
        return INVALID_ORIGIN_SCORE;
    }

    /**
     * Synchronised read, although enabled is also volatile.
     */
    public final synchronized boolean isEnabled() {
        return enabled;
    }

    /**
     * Builds the full report with no caller-supplied CPU future, so appCpuUsageUserDefine is
     * reported as 0.
     */
    public final JSONObject getHighReport() {
        return getReport(ResourceWatermark.PerfMode.HIGH, null);
    }

    /**
     * Reads the stored snapshot and live runtime values into a report with one info entry.
     * Mode-specific fields are added only for MID and LOW. Any error stops the building and
     * returns whatever has been put so far.
     */
    public final JSONObject buildReportJson(ResourceWatermark.PerfMode mode, Future<Double> cpuFutureLatestTmp) {
        Editor editor = INSTANCE.newEditor();
        JSONObject reportJson = new JSONObject();
        JSONArray infoJSONArr = new JSONArray();
        JSONObject infoJSON = new JSONObject();
        try {
            reportJson.put("collectTime", System.currentTimeMillis());
            reportJson.put("ncpu", editor.getLong(StateKey.N_CPU, INVALID_ORIGIN_SCORE));
            reportJson.put("phoneTotalMemoryByte", editor.getLong(StateKey.PHONE_TOTAL_MEM, INVALID_ORIGIN_SCORE));
            reportJson.put("phoneFreeMemoryByte", editor.getLong(StateKey.PHONE_FREE_MEM, INVALID_ORIGIN_SCORE));
            reportJson.put("collectCount", 1);

            infoJSON.put("appLibcMemByte", editor.getLong(StateKey.APP_LIBC_ALLOC, INVALID_ORIGIN_SCORE));
            // Used Java heap is the allocated total minus its free part, both taken from Runtime
            // at this moment.
            infoJSON.put("appUsedJavaMemByte", Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
            infoJSON.put("appFreeJavaMemByte", Runtime.getRuntime().freeMemory());
            // Calling get fixes each future's value at its first call. For cpuFutureInit, the
            // usage is then frozen from construction to that first report.
            infoJSON.put("appCpuUsageUserDefine", cpuFutureLatestTmp == null ? 0 : cpuFutureLatestTmp.get());
            infoJSON.put("appCpuUsageFromInit2Now", cpuFutureInit == null ? 0 : cpuFutureInit.get());
            infoJSON.put("appCpuUsageLatest", cpuFutureLatest == null ? 0 : cpuFutureLatest.get());
            // Milliseconds since the last foreground monitor tick. It is large if no tick has run
            // yet, since latestTimeMs then starts at 0.
            infoJSON.put("LatestDurationMs", System.currentTimeMillis() - latestTimeMs);
            infoJSON.put("batteryLevel", editor.getLong(StateKey.PHONE_BATTERY_LEVEL, INVALID_ORIGIN_SCORE));
            infoJSON.put("batteryTemperature", editor.getLong(StateKey.PHONE_BATTERY_TEMPERATURE, INVALID_ORIGIN_SCORE));
            infoJSON.put("thermal", editor.getLong(StateKey.PHONE_THERMAL_STATE, INVALID_ORIGIN_SCORE));
            infoJSON.put("appUpgrade", editor.getLong(StateKey.APP_UPGRADE, INVALID_ORIGIN_SCORE));
            try {
                // GC
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // ART runtime statistics exist from Android M; the values are strings and are
                    // copied as they are.
                    Map<String, String> artStats = Debug.getRuntimeStats();
                    if (artStats != null && !artStats.isEmpty()) {
                        infoJSON.put("blockingGcCount", artStats.get("art.gc.blocking-gc-count"));
                        infoJSON.put("blockingGcTime", artStats.get("art.gc.blocking-gc-time"));
                        infoJSON.put("gcCount", artStats.get("art.gc.gc-count"));
                        infoJSON.put("gcTime", artStats.get("art.gc.gc-time"));
                    }
                }
            } catch (Throwable ignored) {

            }
            // Only these exact modes add fields: MID adds the /proc/self/status values and LOW
            // adds PSS.
            if (mode == ResourceWatermark.PerfMode.MID) {
                infoJSON.put("nonVoluntaryCtxSwitch", editor.getLong(StateKey.NON_VOLUNTARY_CTX_SWITCH, INVALID_ORIGIN_SCORE));
                infoJSON.put("appRssByte", editor.getLong(StateKey.APP_RSS, INVALID_ORIGIN_SCORE));
                infoJSON.put("appNThreads", editor.getLong(StateKey.N_THREADS, INVALID_ORIGIN_SCORE));
            }
            if (mode == ResourceWatermark.PerfMode.LOW) {
                infoJSON.put("appPssByte", editor.getLong(StateKey.APP_PSS, INVALID_ORIGIN_SCORE));
            }
            // info
            infoJSONArr.put(0, infoJSON);
            reportJson.put("info", infoJSONArr);
        } catch (Throwable e) {
            // ignore
        }
        return reportJson;
    }

    /**
     * Refreshes the snapshot for the requested mode, then builds the report from it, under the
     * monitor so no monitor tick interleaves. It returns an empty object when disabled or on
     * failure.
     */
    public final synchronized JSONObject getReport(ResourceWatermark.PerfMode mode, Future<Double> cpuFutureLatestTmp) {
        if (!enabled) {
            return new JSONObject();
        }
        try {
            collectState(mode);
            return buildReportJson(mode, cpuFutureLatestTmp);
        } catch (Throwable e) {
            // ignore
            return new JSONObject();
        }
    }

}
