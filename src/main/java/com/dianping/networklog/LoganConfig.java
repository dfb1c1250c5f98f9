/*
 * Holds the logging settings as static fields that the rest of the library reads, and fills them
 * from a JSON config. loadConfig registers the remote config callback once and reads the cached
 * "logan" text. When nothing is cached it falls back to a built-in sub-process config for app id
 * 10, then hands the text to parseConfig. parseConfig overwrites most fields on every call, but
 * reads sub-process size limits only on the first call and type space limits only when none are
 * stored or in beta. Privacy rules and type limits are built by separate helpers that parseConfig
 * calls.
 */
package com.dianping.networklog;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.config.HornConfig;
import com.dianping.networklog.config2.LogFileRange;
import com.dianping.networklog.config2.LogType;
import com.dianping.networklog.core.LogSwitches;

import dianping.com.nvlinker.NVLinker;
import dianping.com.nvlinker.stub.IHorn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoganConfig {
    /**
     * Set by the first parseConfig call with non-empty text; after that, sub-process size limits
     * and the loop-sharding support flag are no longer read.
     */
    public static final AtomicBoolean firstParseDone = new AtomicBoolean(false);
    /**
     * Per-log-type limits keyed by type, replaced only when empty or in beta builds, and checked
     * by isTypeSpaceLimited.
     */
    @VisibleForTesting
    public static volatile ConcurrentHashMap<Integer, LogType> typeSpaceLimits = new ConcurrentHashMap<>();
    /**
     * Pairs of compiled pattern and replacement text filled by parsePrivacyFilterRules; as a
     * copy-on-write list, iteration during a parse sees a stable snapshot.
     */
    @VisibleForTesting
    public static volatile CopyOnWriteArrayList<Pair<Pattern, String>> privacyFilterRules = new CopyOnWriteArrayList<Pair<Pattern, String>>();
    /**
     * Limits per process name, added only on the first parse while sub-processes are enabled with
     * limits on; parseConfig never removes entries.
     */
    public static ConcurrentHashMap<String, LogFileRange> processSizeLimits = new ConcurrentHashMap<>();
    /**
     * Process names used when sub-processes are enabled without size limits; cleared and rebuilt
     * on every parse.
     */
    @VisibleForTesting
    public static CopyOnWriteArrayList<String> enabledProcesses = new CopyOnWriteArrayList<>();
    public static boolean trackEnabled = false;
    /**
     * Default 2 MB; the config gives this value in megabytes.
     */
    public static volatile long shardFileSize = 2 * 1024 * 1024L;
    public static volatile long allFileSize = 30 * 1024 * 1024 * 1L;
    public static volatile boolean subProcessEnabled = false;
    public static volatile boolean subProcessLimitEnabled = true;
    public static volatile int maxQueueSize = 512;
    /**
     * -1 until a config is parsed; the parse default is 100 * 1024 = 102400.
     */
    public static volatile int maxContentLength = -1;
    public static volatile boolean printCallStack = false;
    /**
     * Starts true, but a parse without the key sets it false, so after parsing the Java thread id
     * is used unless the config asks for the OS thread id.
     */
    public static volatile boolean useThreadPid = true;
    public static volatile long maxLogFileSize = 10 * 1024 * 1024;
    /**
     * Seven days in milliseconds: 7 * 24 * 3600 * 1000 = 604800000.
     */
    public static volatile long saveTimeMillis = 7 * 24 * 3600 * 1000L;
    /**
     * -1 before parsing; parsing defaults it to 50 MB.
     */
    public static volatile long minFreeSpace = -1L;
    /**
     * In milliseconds; the config value is in seconds.
     */
    public static volatile int uploadMinInterval = 180 * 1000;
    public static volatile boolean closeUploadRetry = false;
    @VisibleForTesting
    public static volatile boolean privacyFilterEnabled = false;
    @VisibleForTesting
    public static volatile double logTypeUploadRate = 0.0d;
    @VisibleForTesting
    public static volatile boolean separateTypeSpaceEnabled = false;
    public static volatile boolean separateCloganEnabled = false;
    public static volatile boolean loopShardingEnabled = false;
    public static volatile boolean supportLoopSharding = true;
    public static volatile boolean cloganStatusReportEnabled = false;
    public static volatile double reportFileInfoRate = 0.0d;
    public static volatile boolean reportFileInfoEnabled = false;
    public static volatile long reportFileInfoDelay = 500L;
    public static volatile boolean deleteSubProcessOldDirsEnabled = false;
    public static volatile double reportCacheDirInfoRate = 0.0d;
    @VisibleForTesting
    public static volatile boolean babelSpEnabled = false;
    /**
     * Thirty seconds in milliseconds; the config value is in seconds.
     */
    public static long babelSpInterval = 30 * 1000L;

    /**
     * Applies a JSON config string to the static fields. Empty text leaves everything unchanged.
     * Any exception ends the update partway, and the fields already assigned keep their new
     * values.
     */
    public static void parseConfig(String configStr) {
        try {
            if (!TextUtils.isEmpty(configStr)) {
                Logan.getDebug();
                JSONObject jsonObject = new JSONObject(configStr);
                jsonObject.optBoolean("logan_shard_enable", true);
                // Megabytes to bytes: 2 gives 2 * 1024 * 1024 = 2097152. The cast to long comes
                // before the multiply, so large values do not overflow int.
                shardFileSize = (long) jsonObject.optInt("logan_shard_single_file_size", 2) * 1024 * 1024L;
                jsonObject.optBoolean("logan_over_size_delete", false);
                subProcessEnabled = jsonObject.optBoolean("logan_sub_process_enable", false);
                maxContentLength = jsonObject.optInt("logan_content_max_length", 100 * 1024);
                useThreadPid = jsonObject.optBoolean("logan_thread_num_use_pthread_id", false);
                maxLogFileSize = (long) jsonObject.optInt("logan_maxLogFile", 10) * 1024 * 1024;
                // Days to milliseconds: the default 7 gives 604800000.
                saveTimeMillis = (long) jsonObject.optInt("logan_saveTime", 7) * 24 * 3600 * 1000L;
                minFreeSpace = (long) jsonObject.optInt("logan_minFreeSpace", 50) * 1024 * 1024;
                // Seconds to milliseconds in int arithmetic: 180 gives 180000.
                uploadMinInterval = jsonObject.optInt("upload_task_minimum_interval", 180) * 1000;
                logTypeUploadRate = jsonObject.optDouble("logan_logType_upload_rate", 0.0d);
                separateTypeSpaceEnabled = jsonObject.optBoolean("logan_separate_type_space_enabled", false);
                separateCloganEnabled = jsonObject.optBoolean("logan_separate_type_space_clogan_enabled", false);
                loopShardingEnabled = jsonObject.optBoolean("logan_loop_sharding_files_enabled", false);
                babelSpEnabled = jsonObject.optBoolean("logan_babel_sp_enable", false);
                // Seconds to milliseconds: the default 30 gives 30000.
                babelSpInterval = jsonObject.optLong("logan_babel_sp_enable_time_interval", 30) * 1000L;
                trackEnabled = jsonObject.optBoolean("logan_track_enable", false);
                jsonObject.optBoolean("enable_inner_log_repeat", false);
                cloganStatusReportEnabled = jsonObject.optBoolean("logan_clogan_status_report_enable", false);
                // The file-info report settings keep their old values when this object is absent.
                JSONObject reportStatusObj = jsonObject.optJSONObject("report_file_info");
                if (reportStatusObj != null) {
                    reportFileInfoRate = reportStatusObj.optDouble("babel_report_file_info_rate", 0.0D);
                    reportFileInfoEnabled = reportStatusObj.optBoolean("enable_report_file_info", false);
                    reportFileInfoDelay = reportStatusObj.optInt("delay_time_report_file_info", 500);
                }

                // Likewise, the cache-dir cleanup settings are untouched when this object is
                // missing.
                JSONObject processCachePro = jsonObject.optJSONObject("deleteSubProcessOldCacheDirs");
                if (processCachePro != null) {
                    reportCacheDirInfoRate = processCachePro.optDouble("babelReportCacheDirInfoRate", 0.0D);
                    deleteSubProcessOldDirsEnabled = processCachePro.optBoolean("enableDeleteSubProcessOldCacheDirs", false);
                }

                // Sub process limits are only read on the first parse
                if (firstParseDone.compareAndSet(false, true)) {
                    // The loop-sharding support flag is also fixed by the first parse.
                    supportLoopSharding = jsonObject.optBoolean("logan_support_loop_sharding_enabled", true);
                    subProcessLimitEnabled = jsonObject.optBoolean("enable_sub_process_limit", true);
                    // The limit flag is fixed after the first parse, and the enabled-process list
                    // needs it off. So parseConfig fills at most one of processSizeLimits and
                    // enabledProcesses.
                    if (subProcessEnabled && subProcessLimitEnabled) {
                        JSONArray processArray = jsonObject.optJSONArray("logan_sub_process_size");
                        JSONObject processObject;
                        if (processArray != null && processArray.length() > 0) {
                            for (int i = 0; i < processArray.length(); ++i) {
                                // A non-object entry throws here, which ends the whole parse
                                // through the outer catch and leaves the later fields unchanged.
                                processObject = processArray.getJSONObject(i);
                                String processName = processObject.optString("process_name", "");
                                long fileSize = processObject.optLong("process_size", 0L);
                                // Shard size defaults to a fifth of the process size: 10485760
                                // gives 2097152.
                                long shardFileSize = processObject.optLong("process_shard_size", fileSize / 5);
                                boolean isEnableLoopSharding = processObject.optBoolean("process_enable_loop_shard", false);
                                // Entries with no name or a non-positive size are skipped; a
                                // repeated name keeps the last entry.
                                if (!TextUtils.isEmpty(processName) && fileSize > 0L) {
                                    processSizeLimits.put(processName, new LogFileRange(fileSize, shardFileSize, isEnableLoopSharding));
                                }
                            }
                        }
                    }
                }

                // Names are cleared and rebuilt from the current config on each parse.
                enabledProcesses.clear();
                if (subProcessEnabled && !subProcessLimitEnabled) {
                    JSONArray enabledProcessArray = jsonObject.optJSONArray("logan_enabled_processes");
                    if (enabledProcessArray != null && enabledProcessArray.length() > 0) {
                        for (int i = 0; i < enabledProcessArray.length(); ++i) {
                            String processName = enabledProcessArray.optString(i);
                            if (processName != null) {
                                enabledProcesses.add(processName);
                            }
                        }
                    }
                }

                // Otherwise the type limits from an earlier parse stay in place.
                if (typeSpaceLimits.isEmpty() || Logan.getBeta()) {
                    typeSpaceLimits.clear();
                    parseTypeSpaceLimits(jsonObject.optJSONArray("logan_separate_type_space_limits"));
                }

                maxQueueSize = jsonObject.optInt("logan_max_queue", 512);
                closeUploadRetry = jsonObject.optBoolean("logan_close_upload_retry", false);
                privacyFilterEnabled = jsonObject.optBoolean("logan_enable_privacy_filter", false);
                printCallStack = jsonObject.optBoolean("print_action_logan_call_stacktrace", false);
                jsonObject.optInt("logan_monitor_content_length", -1);
                // Megabytes to bytes; the default 30 gives 31457280.
                allFileSize = (long) jsonObject.optInt("logan_all_file_size", 30) * 1024 * 1024;
                // The previous parse's rules are removed once the current ones are in, so no log
                // is written unfiltered in between.
                List<Pair<Pattern, String>> oldRules = new ArrayList<>(privacyFilterRules);
                parsePrivacyFilterRules(jsonObject.optJSONArray("logan_privacy_filter_rules"));
                // Pair equality compares the Pattern objects, which are equal only to themselves,
                // so the freshly compiled rules survive even when a regex repeats.
                privacyFilterRules.removeAll(oldRules);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the remote config through NVLinker's horn stub, registering the update callback only
     * the first time, then parses it. With no horn or no cached text it uses a built-in default
     * for app id 10, and empty text otherwise, which parseConfig ignores.
     */
    public static void loadConfig() {
        final IHorn horn = NVLinker.a();
        String content = "";
        if (horn != null) {
            if (HornConfig.hornEnabled.compareAndSet(false, true)) {
                horn.register("logan", HornConfig.hornCallback);
            }

            content = horn.accessCache("logan");
        }

        if (TextUtils.isEmpty(content)) {
            content = "";
            try {
                // The fallback's process names go under logan_enabled_processes, which parseConfig
                // reads only when sub-process limits are off.
                if (Logan.getAppId() == 10) {
                    JSONObject configObject = new JSONObject();
                    configObject.put("logan_shard_enable", true);
                    configObject.put("logan_sub_process_enable", true);
                    List<String> list = Arrays.asList(".MgcProcess", "miniApp0", "miniApp1", "miniApp2", "miniApp3", "dppushservice");
                    configObject.put("logan_enabled_processes", new JSONArray(list));
                    content = configObject.toString();
                }
            } catch (Exception e) {
            }
        }
        parseConfig(content);
    }

    /**
     * Appends one rule per array object with a non-empty regex, trimmed before compiling; a
     * missing replace becomes empty text. An invalid pattern is printed and skipped without
     * stopping the loop. Existing rules are not cleared here.
     */
    @VisibleForTesting
    public static void parsePrivacyFilterRules(JSONArray array) {
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); ++i) {
                JSONObject jsonObject = array.optJSONObject(i);
                if (jsonObject != null) {
                    String regex = jsonObject.optString("regex");
                    String replacer = jsonObject.optString("replace");
                    if (!TextUtils.isEmpty(regex)) {
                        try {
                            privacyFilterRules.add(new Pair(Pattern.compile(regex.trim()), replacer));
                        } catch (Exception regexException) {
                            regexException.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * True only when separate clogan spaces are on and the type has a stored limit;
     * separateTypeSpaceEnabled is not consulted.
     */
    public static boolean isTypeSpaceLimited(int logType) {
        return separateCloganEnabled && typeSpaceLimits.containsKey(logType);
    }

    /**
     * Stores one LogType per array object, keyed by type, so a repeated type keeps the last entry.
     * A missing type or size reads as 0. Shard size defaults to a fifth of the size, e.g. 5242880
     * gives 1048576. Each stored type also has its switch loaded.
     */
    @VisibleForTesting
    public static void parseTypeSpaceLimits(JSONArray array) {
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); ++i) {
                JSONObject jsonObject = array.optJSONObject(i);
                if (jsonObject != null) {
                    int type = jsonObject.optInt("type");
                    long maxSize = jsonObject.optLong("size");
                    long shardSize = jsonObject.optLong("logan_shard_single_file_size", maxSize / 5);
                    boolean loopSharding = jsonObject.optBoolean("logan_loop_sharding_files_enabled", false);
                    typeSpaceLimits.put(type, new LogType(type, maxSize, shardSize, loopSharding));
                    LogSwitches.loadSwitch(type);
                }
            }
        }
    }
}
