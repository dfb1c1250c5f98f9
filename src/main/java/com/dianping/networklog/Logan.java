/*
 * Static facade for writing and uploading logs through LoganCenter. init runs once, guarded by
 * initStarted: it links NVLinker, keeps the application context, restores the persisted log index
 * and loads config before LoganCenter starts. The w overloads fill in defaults and reject
 * snapshot-level or INNER_LOG writes before calling LoganCenter.writeLog. The s overloads and
 * sendImpl forward upload requests to LoganCenter.sendLog. WARN and FATAL write only when
 * LoganConfig2.warnVipEnable is set, and the deprecated listener fields relay status callbacks.
 */
package com.dianping.networklog;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.core.DateUtils2;
import com.dianping.networklog.core.LogIndex;
import com.dianping.networklog.core.LogSwitches;
import com.dianping.networklog.core.LogUtils2;
import com.dianping.networklog.core.LoganPreferences;

import dianping.com.nvlinker.NVLinker;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class Logan {

    /**
     * Log type codes passed as the type argument of w and WARN.
     */
    public static final int ACTION_LOG = 2;
    /**
     * Binary literals: 0b0011001 is 25, 0b000011100 is 28 and 0b000100100 is 36.
     */
    public static final int ARCHER = 0b0011001;
    public static final int BBOX_LOG = 0b000011100;
    public static final int CAT_LOG = 5;
    public static final int CODE_LOG = 3;
    public static final int CRASH_LOG = 7;
    public static final int CRASH_MAOYAN_LOG = 18;
    public static final int DXSDK_LOG = 20;
    public static final int FATCAT_LOG = 9;
    public static final int H5_LOG = 14;
    public static final int H5_TRACKER = 31;
    /**
     * Write levels, a separate value space from the type codes: LOGAN_CallStack shares the value 2
     * with ACTION_LOG.
     */
    public static final int LOGAN_CallStack = 2;
    public static final int LOGAN_NORMAL = 1;
    public static final int LOGAN_SNAPSHOT = 3;
    public static final int LUBAN_LOG = 12;
    public static final int LingXi_LOG = 8;
    public static final int LoganTypeEvent = 23;
    public static final int LoganTypeTransaction = 24;
    public static final int MIDAS_LOG = 27;
    public static final int MRN_BIZ_LOG = 0b000100100;
    public static final int OVERWATCH_LOG = 29;
    public static final int OWL_LOG = 15;
    public static final int PUSH_LOG = 6;
    public static final int REDUX = 16;
    public static final int SANDBOX_LOG = 13;
    public static final int SEND_LOGAN_ACTION = 1;
    public static final int SEND_LOGAN_DIAGNOSE = 3;
    public static final int SEND_LOGAN_PUSH = 2;
    public static final int SHARKPUSH_LOG = 11;
    public static final int SHARK_LOG = 4;
    public static final int STARMAN_LOG = 19;
    public static final int STREAMMONITOR_LOG = 10;
    public static final int USERINTERACTION_LOG = 26;
    public static final int VUEX = 17;
    public static final int XXLY_CRASH_LOG = 21;
    public static final int ZAKU_LOG = 22;
    /**
     * Equal to LOGAN_NORMAL, but w compares it against type, so any write with type 1 is rejected.
     */
    @Deprecated
    public static final int INNER_LOG = 1;
    public static final int MMP_LOG = 32;
    public static final int MRN_LOG = 33;
    public static final int MTFLUTTER_LOG = 34;
    public static final int KNB = 35;
    public static final int H5_HOTDOG = 37;
    public static final int MT_GAME = 38;
    public static final int ROUTER_LOG = 39;
    public static final int MT_LIVE_LOG = 40;
    public static final int MT_H5_GAME = 30;

    /**
     * Writes the warn log like WARN, then requests a realtime upload of the day from
     * DateUtils2.formatCurrentDate, using msgId as the relative path and content as the attached
     * content.
     */
    public static void FATAL(final String content, final String lxId, final int type, final String[] tag, @NonNull final String msgId) {
        LoganConfig2.registerHornConfig();
        if (LoganConfig2.warnVipEnable) {
            LoganCenter.getInstance().writeWarnLog(content, lxId, type, tag);
            String s = DateUtils2.formatCurrentDate();
            s(new String[]{s}, msgId, content);
        }
    }

    public static void WARN(final String content, final String lxId, final int type, final String[] tag) {
        // Config registration runs before the flag is read, so warnVipEnable reflects the
        // registered config.
        LoganConfig2.registerHornConfig();
        if (LoganConfig2.warnVipEnable) {
            LoganCenter.getInstance().writeWarnLog(content, lxId, type, tag);
        }
    }

    @Deprecated
    public static void addUploadCallback(IUploadCakkback cakkback) {
        // A null callback is ignored; a duplicate is queued again and notified twice.
        if (cakkback == null) {
            return;
        }
        cakkbacks.add(cakkback);
    }

    @Deprecated
    public static void appenderFlush() {
    }

    /**
     * Only appid 10 can be refused, and only while allowInit is false, i.e. until
     * setAllowInit(true).
     */
    @Deprecated
    @VisibleForTesting
    public static boolean disallowInit(int appid) {
        return appid == 10 && !allowInit;
    }

    public static int getAppId() {
        return appid;
    }

    @Deprecated
    public static double getBabelMonitorLogTypeRate() {
        return 0.0;
    }

    @Deprecated
    public static boolean getBabelSpEnable() {
        return false;
    }

    public static boolean getBeta() {
        return beta;
    }

    @Deprecated
    public static String getBuildId() {
        return buildId;
    }

    public static Context getContext() {
        return mContext;
    }

    public static boolean getDebug() {
        return debug;
    }

    @Deprecated
    public static long getSpEnableTimeInterval() {
        return -1;
    }

    public static void init(@NonNull Context context, int appid, String xxxkey, String xxxsecret, @NonNull NVLinker.ILikner mainProcess) {
        AtomicBoolean registered = LoganConfig2.initStarted;
        // The application context is stored and config registered even when init is then refused
        // or already done.
        if (context != null && context.getApplicationContext() != null) {
            LoganConfig2.appContext = context.getApplicationContext();
            LoganConfig2.registerHornConfig();
        }
        // A refused appid leaves NVLinker, appid and initStarted untouched, so a later call with
        // allowInit set can still initialize.
        if (disallowInit(appid)) {
            return;
        }
        if (!NVLinker.initialized) {
            NVLinker.init(context, appid, xxxsecret, mainProcess);
        }
        // compareAndSet lets exactly one caller run the setup below, even under concurrent calls;
        // it shares initStarted with the deprecated init(Context), so whichever runs first wins.
        if (initStarted.compareAndSet(false, true)) {
            Logan.appid = appid;
            mContext = context.getApplicationContext();

            if (LogSwitches.isContextReady() && LoganConfig.babelSpEnabled) {
                LogSwitches.loadSwitch(99);
            }

            // init logIndex
            AtomicLong logIndex = LogIndex.logIndex;
            // Overwrites the in-memory index with the value persisted under "sp_key_log_index",
            // unless another thread changed it between get and compareAndSet.
            logIndex.compareAndSet(logIndex.get(), LoganPreferences.getLong(getContext(), "sp_key_log_index"));
            // Config is loaded before LoganCenter checks its context and initializes, and the
            // first entry written afterwards is the start message.
            LoganConfig.loadConfig();
            LoganCenter.getInstance().checkContextAndInit();
            LoganCenter.getInstance().writeLog(String.format("New Impl Logan start init version - 2.4.33"), INNER_LOG, null, DateUtils2.currentTimeMillis(), DateUtils2.currentTimeMillis());
        }
    }

    @Deprecated
    public static void init(@NonNull Context context) {
        // Runs only if NVLinker was initialized elsewhere, taking the appid from NVLinker.appId;
        // unlike init with appid it neither restores the log index nor loads switches.
        if (NVLinker.initialized && initStarted.compareAndSet(false, true)) {
            Logan.appid = NVLinker.appId;
            mContext = context.getApplicationContext();
            LoganConfig.loadConfig();
            LoganCenter.getInstance().checkContextAndInit();
            LoganCenter.getInstance().writeLog(String.format("@Deprecated New Impl Logan start init version - 2.4.33"), INNER_LOG, null, DateUtils2.currentTimeMillis(), DateUtils2.currentTimeMillis());
        }
    }

    @Deprecated
    public static void init(Context context, int appid) {
        // Same appid gate as the full init, after which NVLinker must already be initialized for
        // init(context) to do anything.
        if (disallowInit(appid)) {
            return;
        }
        init(context);
    }

    @Deprecated
    public static boolean isEnableIncrementalUpload() {
        return true;
    }

    /**
     * Writes {"d": description, "f": dataMap as JSON} as a LoganTypeEvent entry tagged with
     * keyword; "d" is omitted when description is null or empty.
     */
    public static void logEvent(String keyword, String description, Map<String, String> dataMap) {
        try {
            JSONObject f = new JSONObject(dataMap);
            JSONObject logjson = new JSONObject();
            if (!TextUtils.isEmpty(description)) {
                logjson.put(descriptionKey, description);
            }
            logjson.put(fieldsKey, f);
            // A JSONException from building the object is swallowed, so the event is dropped
            // without notice.
            w(logjson.toString(), LoganTypeEvent, new String[]{keyword});
        } catch (JSONException e) {
        }

    }

    @Deprecated
    public static void notify(String path, final String day) {
        // The LinkedBlockingQueue iterator is weakly consistent, so callbacks added during this
        // loop cause no ConcurrentModificationException.
        Iterator<IUploadCakkback> it = cakkbacks.iterator();
        while (it.hasNext()) {
            it.next().onUpload(path, day);
        }
    }

    @Deprecated
    public static void onListenerLogWriteStatus(String logPath, int logCode) {
        // Forwards only when a listener is set and LoganConfig.cloganStatusReportEnabled is true.
        if (_s != null && LoganConfig.cloganStatusReportEnabled) {
            _s.loganProtocolStatus(logPath, logCode);
        }
    }

    @Deprecated
    public static void onListenerUploadLogStatus(String uploadDate, int status) {
        // Without a listener set, the status is discarded.
        if (_l != null) {
            _l.onLisenterUploadLogStatus(uploadDate, status);
        }
    }

    @Deprecated
    public static void s(String path, final String day, final boolean realtime, int type, int priority, final boolean onlyWifi, final boolean forceLog, final String format, final List<String> dates) {
        String[] paths = new String[]{path};
        LoganCenter.getInstance().sendLog(paths, day, realtime, type, priority, onlyWifi, forceLog, format, null, null, dates, -1);
    }

    @Deprecated
    public static void s(String[] dates, String fileRelativePath) {
        s(dates, fileRelativePath, 1);
    }

    @Deprecated
    public static void s(String[] dates, String fileRelativePath, int uploadType) {
        s(dates, fileRelativePath, uploadType, null);
    }

    @Deprecated
    public static void s(String[] dates, String fileRelativePath, int uploadType, LoganEnvironment europeEnv) {
        s(dates, fileRelativePath, uploadType, europeEnv, null);
    }

    @Deprecated
    public static void s(String[] dates, String fileRelativePath, int uploadType, @Nullable LoganEnvironment europeEnv, String content) {
        sendImpl(dates, fileRelativePath, uploadType, europeEnv, content);
    }

    @Deprecated
    public static void s(String[] dates, String fileRelativePath, LoganEnvironment europeEnv) {
        s(dates, fileRelativePath, 1, europeEnv);
    }

    @Deprecated
    public static void s(String[] dates, String fileRelativePath, @Nullable LoganEnvironment europeEnv, String content) {
        sendImpl(dates, fileRelativePath, 1, europeEnv, content);
    }

    /**
     * Non-deprecated entry: upload type 1 and no environment.
     */
    public static void s(String[] dates, String fileRelativePath, String content) {
        sendImpl(dates, fileRelativePath, 1, null, content);
    }

    /**
     * Each s overload ends here with realtime true, type 0, the onlyWifi position false, forceLog
     * true, an empty format and no date list.
     */
    private static void sendImpl(String[] dates, String fileRelativePath, int uploadType, LoganEnvironment europeEnv, String content) {
        LoganCenter.getInstance().sendLog(dates, fileRelativePath, true, 0, uploadType, false, true, "", europeEnv, content, null, -1L);
    }

    @Deprecated
    public static void setAllowInit(boolean allowInit) {
        Logan.allowInit = allowInit;
    }

    public static void setBeta(boolean beta) {
        Logan.beta = beta;
    }

    @Deprecated
    public static void setBuildId(String buildId) {
        Logan.buildId = buildId;
    }

    @Deprecated
    @VisibleForTesting
    public static void setContext(Context context) {
        mContext = context;
    }

    public static void setDebug(boolean debug) {
        Logan.debug = debug;
    }

    @Deprecated
    public static boolean setEnableIncrementalUploadByDefault(boolean enable) {
        return true;
    }

    @Deprecated
    public static void setGrayController(GrayController gc) {
    }

    @Deprecated
    public static void setInitEnd(boolean initEnd) {
        Logan.initEnd = initEnd;
    }

    @Deprecated
    public static void setOnLisenterUploadLogStatus(OnLisenterUploadStatus listener) {
        _l = listener;
    }

    @Deprecated
    public static void setOnLoganProtocolStatus(OnLoganProtocolStatus listener) {
        _s = listener;
    }

    @Deprecated
    @VisibleForTesting
    public static void setPath(String path) {
        tempPath = path;
    }

    /**
     * Defaults to level 1 (LOGAN_NORMAL) and no tags, e.g. w("x", CAT_LOG) becomes writeLog("x",
     * 5, null, now, now).
     */
    public static void w(String content, int type) {
        w(content, type, 1);
    }

    public static void w(String content, int type, int writeLevel) {
        w(content, type, writeLevel, null);
    }

    public static void w(String content, int type, int writeLevel, String[] tags) {
        // Both the creation time and the log index argument are set to the same current time in
        // milliseconds.
        w(content, type, writeLevel, tags, DateUtils2.currentTimeMillis(), DateUtils2.currentTimeMillis());
    }

    public static void w(String content, int type, int writeLevel, String[] tags, final long localCreateTime, final long localLogIndex) {
        // Snapshot-level writes and INNER_LOG-typed writes only produce a debug message and never
        // reach LoganCenter.
        if (writeLevel == LOGAN_SNAPSHOT || type == INNER_LOG) {
            LogUtils2.logDebug("Logan", "内部日志或图片打点日志禁止使用");
        } else {
            LoganCenter.getInstance().writeLog(content, type, tags, localCreateTime, localLogIndex);
        }
    }

    public static void w(String content, int type, String[] tags) {
        w(content, type, 1, tags);
    }

    @Deprecated
    public interface IUploadCakkback {
        void onUpload(String path, final String day);
    }

    @Deprecated
    public interface OnLisenterUploadStatus {
        void onLisenterUploadLogStatus(String uploadDate, int status);
    }

    /**
     * Set once by whichever init overload wins its compareAndSet and never reset in this class.
     */
    @Deprecated
    @VisibleForTesting
    public final static AtomicBoolean initStarted = new AtomicBoolean(false);
    /**
     * Changed only through setInitEnd; nothing in this class reads it.
     */
    public static volatile boolean initEnd = false;

    private static Context mContext;

    @Deprecated
    private final static LinkedBlockingQueue<IUploadCakkback> cakkbacks = new LinkedBlockingQueue<>();
    @Deprecated
    @VisibleForTesting
    public static String buildId;

    /**
     * getAppId returns -1 until an init call sets the appid.
     */
    public static int appid = -1;
    public static boolean debug;
    public static boolean beta;
    /**
     * Volatile because disallowInit may read it on a different thread from the one calling
     * setAllowInit.
     */
    public static volatile boolean allowInit;

    @Deprecated
    @VisibleForTesting
    public static OnLoganProtocolStatus _s;
    @Deprecated
    @VisibleForTesting
    public static OnLisenterUploadStatus _l;
    private static String tempPath = null;

    /**
     * JSON keys for the description and field map in logEvent entries.
     */
    private static final String descriptionKey = "d";
    private static final String fieldsKey = "f";

    public static String getPath() {
        // A non-empty path set through setPath takes precedence over the writer's directory.
        if (!TextUtils.isEmpty(Logan.tempPath)) {
            return Logan.tempPath;
        }
        LogDispatcher dispatcher = LoganCenter.getInstance().loganThread;
        // Returns an empty string while LoganCenter has no loganThread.
        return dispatcher != null ? dispatcher.logWriter.fileManager.getLogRootDir() : "";
    }

}
