/*
 * Gives each named channel a key-value store and a file directory, and adds static helpers that
 * initialize the shared CIPStorageContext, scan disk usage and wipe data by category. Every typed
 * getter and setter checks CIPStorageContext.enabled. When it is true, the call goes to an
 * ICIPStorageOperator cached per config in storageOperatorMap; when it is false, it falls back to
 * the SPStorage held in mSpStorage, which turns key and config into a SharedPreferences key.
 * Instances come from the static instance methods, which validate their arguments, call init and
 * then ask CIPStorageCenterManager.getOrCreate; the versioned variant also keeps a version number
 * in NON_USER_STORAGE and runs an ICIPVersionAdapter when it changes. The remove methods clear
 * fixed groups of configs through clearByConfig, which drops the cached operator before wiping its
 * data.
 */
package com.meituan.android.cipstorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each instance is bound to one channel name and one normalized mode for its whole life; both are
 * final and are handed to every CIPStorageOperator it builds.
 */
public class CIPStorageCenter {

    // ===========================================常量========================================================
    @Deprecated
    public static final String DIR_OTHERS = "Others";
    @Deprecated
    public static final String DIR_MUSIC = "Music";
    @Deprecated
    public static final String DIR_DOCUMENTS = "Documents";
    @Deprecated
    public static final String DIR_MOVIES = "Movies";
    @Deprecated
    public static final String DIR_PICTURES = "Pictures";

    /**
     * 本地仅自己可读
     */
    public static final int MODE_PRIVATE = 1;
    /**
     * 允许多进程写
     */
    public static final int MODE_MULTI_PROCESS = 2;

    /**
     * Internal keys kept in the channel's NON_USER_STORAGE data; getAll on NON_USER_STORAGE strips
     * all three so callers only see their own entries. Of these, only PREF_KEY_VERSION is read and
     * written in this class, by the versioned instance method.
     */
    private static final String PREF_KEY_CACHE_LIMIT = "::cips-c-cl";
    private static final String PREF_KEY_STORAGE_LIMIT = "::cips-c-sl";
    private static final String PREF_KEY_VERSION = "::cips-c-ver";

    // ===========================================编辑类========================================================
    @Deprecated
    public interface Editor {
        /**
         * Every setter and remover returns an Editor so calls can be chained; edit() hands out a
         * CIPStorageCenterEditor that wraps the center it was called on.
         */
        @Deprecated
        Editor setInteger(String key, int value);

        @Deprecated
        Editor setInteger(String key, int value, CIPStorageConfig config);

        @Deprecated
        Editor setString(String key, String value);

        @Deprecated
        Editor setString(String key, String value, CIPStorageConfig config);

        @Deprecated
        Editor setBoolean(String key, boolean value);

        @Deprecated
        Editor setBoolean(String key, boolean value, CIPStorageConfig config);

        @Deprecated
        Editor setLong(String key, long value);

        @Deprecated
        Editor setLong(String key, long value, CIPStorageConfig config);

        @Deprecated
        Editor setFloat(String key, float value);

        @Deprecated
        Editor setFloat(String key, float value, CIPStorageConfig config);

        @Deprecated
        Editor setDouble(String key, double value);

        @Deprecated
        Editor setDouble(String key, double value, CIPStorageConfig config);

        @Deprecated
        Editor setStringSet(String key, Set<String> value);

        @Deprecated
        Editor setStringSet(String key, Set<String> value, CIPStorageConfig config);

        @Deprecated
        Editor removeStorageObject();

        @Deprecated
        Editor removeChannelObject();

        @Deprecated
        Editor removeCacheObject();

        @Deprecated
        Editor removeUserData();

        @Deprecated
        Editor removeNonUserObject();

        @Deprecated
        Editor remove(String key);

        @Deprecated
        Editor remove(String key, CIPStorageConfig config);

        @Deprecated
        Editor clearByDefaultConfig();

        @Deprecated
        Editor clearByConfig(CIPStorageConfig config);
    }

    // ===========================================私有========================================================

    /**
     * channel描述符
     */
    private final String channel;
    /**
     * 初始化配置
     */
    private final int mode;
    /**
     * 基础数据读写类
     */
    private final Map<CIPStorageConfig, ICIPStorageOperator> storageOperatorMap = new HashMap<>(4);
    /**
     * sp替代方案，存储未启用时使用sp代替
     */
    private SPStorage mSpStorage;

    /**
     * Stores the channel and a normalized mode for later use by getICIPStorageOperator. mSpStorage
     * is created only when storage is disabled at construction time; the SharedPreferences
     * branches of the getters and setters below dereference it whenever CIPStorageContext.enabled
     * is false.
     */
    public CIPStorageCenter(String channel, int mode) {
        this.channel = channel;
        // Any mode other than MODE_PRIVATE (1) or MODE_MULTI_PROCESS (2) is replaced by
        // MODE_MULTI_PROCESS: mode 0 or 3 ends up as 2, so operators never receive an unknown
        // mode.
        this.mode = 1 == mode || 2 == mode ? mode : MODE_MULTI_PROCESS;
        if (!CIPStorageContext.enabled) {
            // 存储未启用，使用SP方案
            mSpStorage = new SPStorage(channel);
        }
    }

    @Deprecated
    public static void init(Context context, ICIPRuntime runtime) {
        // A non-null runtime is placed on the environment of a fresh CIPSEnvironment.Builder; with
        // a null runtime the environment stays null and the call behaves like init(context).
        CIPSEnvironment environment = null;
        if (runtime != null) {
            environment = new CIPSEnvironment.Builder().environment;
            environment.runtime = runtime;
        }
        initWithEnvironment(context, environment);
    }

    /**
     * 初始化
     *
     * @param context
     */
    @Deprecated
    public static void init(final Context context) {
        initWithEnvironment(context, null);
    }

    /**
     * Every static entry point funnels into this one call, so it can run many times during the
     * life of the process; how a repeated call behaves is up to CIPStorageContext.initialize.
     */
    public static void initWithEnvironment(final Context context, final CIPSEnvironment environment) {
        CIPStorageContext.initialize(context, environment);
    }

    /**
     * 已经过时，获取默认存储文件名
     *
     * @param context
     * @return
     */
    @Deprecated
    public static String getDefaultStorageCenterName(Context context) {
        // Falls back to the root context captured at initialization; with neither a context nor a
        // root context it throws CIPRuntimeException with code 1. For a package named
        // com.example.app the result is com.example.app_cipstoragecenter.
        if (context == null) {
            context = CIPStorageContext.rootContext;
        }
        if (context == null) {
            throw new CIPRuntimeException((short) 1, "null context", null);
        }
        return context.getPackageName() + "_" +
                "cipstoragecenter";
    }

    /**
     * 已经过时，获取默认存储{@link CIPStorageCenter}实例，
     *
     * @param context 业务代码上下文，可以为null，一般不为null
     * @return
     */
    @Deprecated
    public static CIPStorageCenter getDefaultStorageCenter(Context context) {
        // The name is resolved first, so a missing context fails inside
        // getDefaultStorageCenterName before any center is looked up; the center always uses
        // MODE_MULTI_PROCESS.
        String name = getDefaultStorageCenterName(context);
        return instance(context, name, CIPStorageCenter.MODE_MULTI_PROCESS);
    }

    /**
     * 获取{@link CIPStorageCenter}实例
     *
     * @param context 业务代码上下文，可以为null，一般不为null
     * @param channel 存储容器名称，标识库的唯一名称，不能为空
     * @return
     */
    public static CIPStorageCenter instance(final Context context, final String channel) {
        return instance(context, channel, CIPStorageCenter.MODE_MULTI_PROCESS);
    }

    /**
     * 获取{@link CIPStorageCenter}实例
     *
     * @param context
     * @param channel
     * @param mode
     * @return
     */
    public static CIPStorageCenter instance(final Context context,
                                            final String channel,
                                            final int mode) {
        // Refuses the call when no context exists either as argument or as root context, or when
        // channel is null or empty; the exception carries code 1 and the channel text, for example
        // "channel: null".
        if ((context == null && CIPStorageContext.rootContext == null) || TextUtils.isEmpty(channel)) {
            throw new CIPRuntimeException((short) 1, "channel: " + channel, null);
        }
        // init runs before the manager lookup so that CIPStorageContext is set up by the time the
        // center and its operators are built.
        init(context);
        return CIPStorageCenterManager.getOrCreate(channel, mode);
    }

    /**
     * 获取{@link CIPStorageCenter}实例
     *
     * @param context
     * @param channel
     * @param version
     * @return
     */
    @Deprecated
    public static CIPStorageCenter instance(Context context,
                                            String channel,
                                            int version,
                                            ICIPVersionAdapter adapter) {
        // Same as the five-argument form with MODE_MULTI_PROCESS; see that method for how the
        // version is compared and stored.
        return instance(context, channel, MODE_MULTI_PROCESS, version, adapter);
    }

    /**
     * 获取{@link CIPStorageCenter}实例
     *
     * @param context
     * @param channel
     * @param mode
     * @param version
     * @return
     */
    @Deprecated
    public static CIPStorageCenter instance(final Context context,
                                            final String channel,
                                            final int mode,
                                            final int version) {
        // With a null adapter the stored version is written only on first use and never updated
        // afterwards, because the update branch in the five-argument form requires an adapter.
        return instance(context, channel, mode, version, null);
    }

    /**
     * 获取{@link CIPStorageCenter}实例
     *
     * @param context
     * @param channel
     * @param mode
     * @param version
     * @return
     */
    public static CIPStorageCenter instance(final Context context,
                                            final String channel,
                                            final int mode,
                                            final int version,
                                            final ICIPVersionAdapter adapter) {
        // Besides the context and channel checks, a negative version is refused: -1 is the marker
        // read below for "no version stored yet", so allowing it would make every call look like a
        // first run.
        if ((context == null && CIPStorageContext.rootContext == null)
                || TextUtils.isEmpty(channel) || version < 0) {
            throw new CIPRuntimeException((short) 1, null, null);
        }
        init(context);
        CIPStorageCenter center = CIPStorageCenterManager.getOrCreate(channel, mode);
        // The version lives in this channel's NON_USER_STORAGE data, reached through the same
        // operator cache as the public API. Clearing that config through removeStorageObject,
        // removeNonUserObject or removeChannelObject therefore clears the stored version too.
        IKVStorageOperator operator = center.getSelfInfoICIPStorageOperator();
        int ver = operator.getInteger(PREF_KEY_VERSION, -1);
        // First run for this channel: the requested version is stored and adopted, so no adapter
        // callback happens. Example: nothing stored and version 3 gives ver 3, the value 3 is
        // written, and the adapter is skipped.
        if (ver == -1) {
            operator.setInteger(PREF_KEY_VERSION, version);
            ver = version;
        }
        // Worked cases: stored 2 and requested 3 calls onUpgrade(center, 2, 3); stored 5 and
        // requested 1 calls onDowngrade(center, 5, 1). The new number is written only after the
        // callback returns, so if the adapter throws, the old number stays and the callback runs
        // again on the next call.
        if (adapter != null && ver != version) {
            if (ver < version) {
                adapter.onUpgrade(center, ver, version);
            } else {
                adapter.onDowngrade(center, ver, version);
            }
            operator.setInteger(PREF_KEY_VERSION, version);
        }
        return center;
    }

    /**
     * Returns true when a root context is already known or can be set up from the given context,
     * and false only when both are null. Callers treat false as nothing to do and return an empty,
     * null or no-op result instead of throwing.
     */
    private static boolean ensureRootPathCache(Context context) {
        if (CIPStorageContext.rootContext != null) {
            return true;
        }
        if (context != null) {
            initWithEnvironment(context, null);
            return true;
        }
        return false;
    }

    /**
     * The channel's own bookkeeping, such as the version key, is kept in NON_USER_STORAGE. It is
     * fetched with unLoad false so the operator stays cached for later calls.
     */
    private ICIPStorageOperator getSelfInfoICIPStorageOperator() {
        return getICIPStorageOperator(CIPStorageConfig.NON_USER_STORAGE, false);
    }

    /**
     * 释放可回收存储通道的文件句柄
     *
     * @return 始终返回0
     */
    public static int releaseRecyclableChannelFd() {
        CIPFdManager fdManager = CIPFdManager.getInstance();
        synchronized (fdManager) {
        }
        return 0;
    }

    /**
     * 设置getObject系列方法的线程锁开关
     *
     * @param threadLock 是否开启
     */
    public static void enableGetObjectThreadLock(final boolean threadLock) {
        // The flag is stored globally in CIPStorageContext, so it affects the getObject calls of
        // every center, not only the caller's.
        CIPStorageContext.getObjectThreadLock = threadLock;
    }

    /**
     * 自定义环境参数
     *
     * @param environment
     */
    public static void setCIPSEnvironment(CIPSEnvironment environment) {
        // Replaces the environment on the shared context, which every center uses.
        CIPStorageContext.setEnvironment(environment, false);
    }

    /**
     * 开启错误日志监控
     *
     * @param enable
     */
    public static void enableErrorMonitoring(final boolean enable) {
        CIPStorageContext.errorMonitoring = enable;
        MMKV.n(enable);
    }

    /**
     * 统计对应{channel}占用空间数据
     *
     * @param context
     * @param channel channel描述符名称
     * @return 该channel的{@link CIPSChannelUsage}
     */
    public static CIPSChannelUsage scanChannelUsage(final Context context, final String channel) {
        // With no usable context this returns an empty CIPSChannelUsage rather than null.
        // Otherwise the scan is limited to this channel, with the multi-process flag true and
        // monitor mode off, and the map entry for channel is returned; that is null if the scan
        // produced no entry under that name.
        if (!ensureRootPathCache(context)) {
            return new CIPSChannelUsage();
        }
        return CIPSScanner.collectUsage(true, channel, false).get(channel);
    }

    /**
     * 统计容器占用空间数据，监控模式
     *
     * @param context
     * @param isMultiProcess 是否MODE_MULTI_PROCESS模式
     * @return <p>
     * 文件列表以key value形式聚合到container中
     * <ul>
     * <li>key: 为channel描述符名称</li>
     * <li>value: 为{@link CIPSChannelUsage}，{@link CIPSChannelUsage#usage}为channel占用的总空间字节数</li>
     * <li>container: 为Map类型</li>
     */
    public static Map<String, CIPSChannelUsage> scanChannelUsage(final Context context, final boolean isMultiProcess) {
        // Monitor mode is the default for this overload.
        return scanChannelUsage(context, isMultiProcess, true);
    }

    /**
     * 统计容器占用空间数据
     *
     * @param context
     * @param isMultiProcess 是否MODE_MULTI_PROCESS模式
     * @param asMonitor      是否监控模式
     * @return <p>
     * 文件列表以key value形式聚合到container中
     * <ul>
     * <li>key: 为channel描述符名称</li>
     * <li>value: 为{@link CIPSChannelUsage}，{@link CIPSChannelUsage#usage}为channel占用的总空间字节数</li>
     * <li>container: 为Map类型</li>
     */
    public static Map<String, CIPSChannelUsage> scanChannelUsage(final Context context, final boolean isMultiProcess, final boolean asMonitor) {
        // With no usable context, Collections.emptyMap is returned; it is immutable, so callers
        // must not add to the result.
        if (!ensureRootPathCache(context)) {
            return Collections.emptyMap();
        }
        return CIPSScanner.collectUsage(isMultiProcess, null, asMonitor);
    }

    /**
     * userId变化时，清除用户数据
     *
     * @param userId
     * @param context
     */
    public static void updateUserId(final String userId, final Context context) {
        // init runs first so the manager call below has an initialized context; this path calls
        // the manager directly and so does not pass through the enabled check in
        // removeAllUserData(Context).
        CIPStorageCenter.init(context);
        // The compare, the wipe and the new id are done under CIPStorageContext.lock, so two
        // concurrent switches cannot interleave their wipe and their store of the id.
        synchronized (CIPStorageContext.lock) {
            // TextUtils.equals treats two nulls as equal, so null to null does nothing, while "a"
            // to "b" or "a" to null wipes user data once and then records the new id.
            if (!TextUtils.equals(userId, CIPStorageContext.userId)) {
                CIPStorageCenterManager.removeAllUserData(context);
                CIPStorageContext.userId = userId;
            }
        }
    }

    /**
     * 已经过时，文件系统公共目录下的目录
     *
     * @param context
     * @param dirName   外部系统公共目录下的文件夹名称
     * @param flowPath
     * @return
     */
    @Deprecated
    public static File requestExternalPublicDir(Context context, String dirName, String flowPath) {
        if (!CIPStorageCenter.ensureRootPathCache(context)) {
            return null;
        }
        // The result is external storage root / package name / dirName / flowPath, or package name
        // / flowPath when dirName is empty; for dirName Pictures and flowPath x it ends in
        // com.example.app/Pictures/x.
        File tempSource = Environment.getExternalStorageDirectory();
        if (tempSource == null) {
            return null;
        }
        File rootPath = new File(tempSource, CIPStorageContext.rootContext.getPackageName());
        if (rootPath == null) {
            return null;
        }
        File dirPath = new File(rootPath, !TextUtils.isEmpty(dirName) ? (dirName + File.separator + flowPath) : flowPath);
        // mkdirs creates any missing parents; its result is not checked, so the computed File is
        // returned whether or not creation succeeded.
        if (!dirPath.exists()) {
            dirPath.mkdirs();
        }
        return dirPath;
    }

    /**
     * 获取本地文件夹的绝对路径
     *
     * @param context 上下文
     * @param channel 本地分类文件夹
     * @param userId  子路径，可为空
     * @return
     */
    public static File requestFilePath(final Context context, final String channel, final String userId) {
        // Uses DEFAULT_CONFIG and passes false for the external-storage flag of
        // requestFilePathInner.
        return requestFilePath(context, channel, userId, CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 获取本地文件夹的绝对路径
     *
     * @param context 上下文
     * @param channel 文件存储通道。可以通过分类区分通道中的文件
     * @param userId  子路径，可为空
     * @param config  存储配置信息
     * @return
     */
    public static File requestFilePath(final Context context,
                                       final String channel,
                                       final String userId,
                                       final CIPStorageConfig config) {
        return requestFilePathInner(context, channel, userId, false, config);
    }

    /**
     * 获取外部存储的文件夹的绝对路径
     *
     * @param context 上下文
     * @param channel 本地分类文件夹
     * @param userId  子路径，可为空
     * @return
     */
    public static File requestExternalFilePath(final Context context, final String channel, final String userId) {
        // Uses DEFAULT_CONFIG and passes true for the external-storage flag of
        // requestFilePathInner.
        return requestExternalFilePath(context, channel, userId, CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 获取外部存储的文件夹的绝对路径
     *
     * @param context 上下文
     * @param channel 文件存储通道。可以通过分类区分通道中的文件
     * @param userId  子路径，可为空
     * @param config  存储配置信息
     * @return
     */
    public static File requestExternalFilePath(final Context context,
                                               final String channel,
                                               final String userId,
                                               final CIPStorageConfig config) {
        return requestFilePathInner(context, channel, userId, true, config);
    }

    private static File requestFilePathInner(final Context context,
                                             final String subDirectory,
                                             final String userId,
                                             final boolean useExternalStoragePath,
                                             final CIPStorageConfig config) {
        // Returns null when no context is available, when the channel name is empty or when config
        // is null. The directory is only computed here and is not created.
        if (!ensureRootPathCache(context)) {
            return null;
        }
        if (TextUtils.isEmpty(subDirectory) || config == null) {
            return null;
        }
        // A non-empty userId adds one more path level, so channel img and userId 42 give the
        // channel path followed by /42; a null or empty userId returns the channel path itself.
        if (!TextUtils.isEmpty(userId)) {
            return new File(CIPUtil.getChannelPath(subDirectory, config, useExternalStoragePath), userId);
        } else {
            return new File(CIPUtil.getChannelPath(subDirectory, config, useExternalStoragePath));
        }
    }

    // ===========================================公共方法========================================================

    /**
     * 已经过时，获取文件夹绝对路径
     *
     * @param subDirectory 子文件夹
     * @param useExternalStoragePath 文件夹不存在时是否创建
     * @return
     */
    @Deprecated
    public File directoryPathWithSubDirectory(String subDirectory, boolean useExternalStoragePath) {
        return directoryPathWithSubDirectory(subDirectory, useExternalStoragePath, CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 已经过时，获取文件夹绝对路径
     *
     * @param subDirectory 子文件夹
     * @param useExternalStoragePath 文件夹不存在时是否创建
     * @param config       存储配置
     * @return
     */
    @Deprecated
    public File directoryPathWithSubDirectory(String subDirectory, boolean useExternalStoragePath, CIPStorageConfig config) {
        // The channel path is always resolved with the third argument true, the value
        // requestExternalFilePath passes, whatever flag is given to this method.
        String path = CIPUtil.getChannelPath(channel, config, true);
        File result;
        // An empty subDirectory or a lone File.separator both select the channel directory itself;
        // any other value is appended, so a/b adds two levels.
        if (!TextUtils.isEmpty(subDirectory) && !subDirectory.equals(File.separator)) {
            result = new File(path, subDirectory);
        } else {
            result = new File(path);
        }
        // The flag only controls creation. When it is true and the directory is missing, mkdirs
        // must succeed or null is returned; when it is false, the File is returned even if it does
        // not exist.
        if (useExternalStoragePath && !result.exists()) {
            if (!result.mkdirs()) {
                return null;
            }
        }
        return result;
    }

    // ===========================================KV工具方法========================================================

    /**
     * 判断key是否存在
     *
     * @return
     */
    public boolean isExist(String key) {
        return isExist(key, CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * On the SharedPreferences path a key counts as present under either key form from
     * SPStorage.buildKey, because setDouble writes the form built with true and the other setters
     * write the form built with false. With no SharedPreferences object the answer is false.
     */
    public boolean isExist(String key, CIPStorageConfig config) {
        if (CIPStorageContext.enabled) {
            return getICIPStorageOperator(config, false).isExist(key);
        }
        return mSpStorage.sharedPreferences != null
                && (mSpStorage.sharedPreferences.contains(mSpStorage.buildKey(key, config, false))
                || mSpStorage.sharedPreferences.contains(mSpStorage.buildKey(key, config, true)));
    }

    /**
     * 获取数据库文件使用的容量
     *
     * @return 单位为字节
     */
    public long getKVFileUsedSize() {
        return getKVFileUsedSize(CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 获取数据库文件使用的容量
     *
     * @return 单位为字节
     */
    public long getKVFileUsedSize(CIPStorageConfig config) {
        // With storage enabled the size comes from the operator for this config, which is built
        // and cached if this config was not used before.
        if (CIPStorageContext.enabled) {
            return getICIPStorageOperator(config, false).getKVFileUsedSize();
        }
        // SP方案无法获取大小
        return -1;
    }

    /**
     * 以SharedPreferences形式访问存储
     *
     * @return
     */
    public SharedPreferences asSharedPreferences() {
        return asSharedPreferences(CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 以SharedPreferences形式访问存储
     *
     * @param config 存储配置
     * @return
     */
    public SharedPreferences asSharedPreferences(final CIPStorageConfig config) {
        // Double-checked lookup. Every get is done under the lock, and the second get ensures
        // racing threads create only one CIPSSharedPreferences for the same id. The
        // id is hashCode() * 31 + config.hashCode(), so config must not be null. The cache is
        // static and shared by every center.
        SparseArray<CIPSSharedPreferences> spInstances = CIPSSharedPreferences.instances;
        // For example, a center with hashCode 100 and a config with hashCode 7 gives id 100 * 31 +
        // 7 = 3107; the sum is plain int arithmetic, so large hash codes wrap around.
        int hashId = hashCode() * 31 + config.hashCode();
        CIPSSharedPreferences instance;
        synchronized (spInstances) {
            instance = spInstances.get(hashId);
        }
        if (instance == null) {
            synchronized (spInstances) {
                instance = spInstances.get(hashId);
                if (instance == null) {
                    instance = new CIPSSharedPreferences(this, config);
                    spInstances.put(hashId, instance);
                }
            }
        }
        return instance;
    }

    // ===========================================getAPI========================================================

    /**
     * 获取所有数据
     *
     * @return
     */
    public Map<String, ?> getAll() {
        return getAll(CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 获取所有数据
     *
     * @param config 存储配置
     * @return
     */
    public Map<String, ?> getAll(CIPStorageConfig config) {
        if (!CIPStorageContext.enabled) {
            // 存储未启用，SP无法获取所有数据
            return Collections.emptyMap();
        }
        // The map returned by the operator is changed in place by the removals below.
        Map<String, ?> map = getICIPStorageOperator(config, false).getAll();
        // Only the NON_USER_STORAGE view hides the internal keys, since that is the config where
        // the version is kept; every other config is returned unfiltered.
        if (config.equals(CIPStorageConfig.NON_USER_STORAGE)) {
            // 过滤内部配置项
            map.remove(PREF_KEY_CACHE_LIMIT);
            map.remove(PREF_KEY_STORAGE_LIMIT);
            map.remove(PREF_KEY_VERSION);
        }
        return map;
    }

    /**
     * 获取于{putKey}关联的{@link Boolean}内容
     *
     * @param defaultValue putKey不存在或者不是{@link Boolean}默认值
     * @return
     */
    public boolean getBoolean(final String keyPath,
                              boolean defaultValue) {
        return getBoolean(keyPath, defaultValue, CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 获取于{putKey}关联的{@link Boolean}内容
     *
     * @param config       存储配置
     * @param defaultValue putKey不存在或者不是{@link Boolean}默认值
     * @return
     */
    public boolean getBoolean(final String keyPath,
                              boolean defaultValue,
                              CIPStorageConfig config) {
        // The enabled path leaves default handling to the operator. The fallback reads the key
        // form built with false, which is the form setBoolean writes.
        if (CIPStorageContext.enabled) {
            return getICIPStorageOperator(config, false).getBoolean(keyPath, defaultValue);
        }
        if (mSpStorage.sharedPreferences == null) {
            return false;
        }
        String realKey = mSpStorage.buildKey(keyPath, config, false);
        return mSpStorage.sharedPreferences.getBoolean(realKey, defaultValue);
    }

    /**
     * 获取于{putKey}关联的数据
     *
     * @param defaultValue putKey不存在默认值
     * @return
     */
    public byte[] getBytes(final String keyPath, byte[] defaultValue) {
        return getBytes(keyPath, defaultValue, CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 获取于{putKey}关联的数据
     *
     * @param config       存储配置
     * @param defaultValue putKey不存在默认值
     * @return
     */
    public byte[] getBytes(final String keyPath,
                           byte[] defaultValue,
                           CIPStorageConfig config) {
        if (CIPStorageContext.enabled) {
            return getICIPStorageOperator(config, false).getBytes(keyPath, defaultValue);
        }
        // On the SharedPreferences path, bytes are stored as a String, one char per byte. They are
        // converted back with ISO-8859-1, matching setBytes.
        String source = mSpStorage.getString(keyPath, null, config);
        if (source != null) {
            return source.getBytes(StandardCharsets.ISO_8859_1);
        }
        return defaultValue;
    }

    /**
     * 获取于{putKey}关联的{@link Double}内容
     *
     * @param defaultValue putKey不存在或者不是{@link Double}默认值
     * @return
     */
    public double getDouble(final String keyPath,
                            double defaultValue) {
        return getDouble(keyPath, defaultValue, CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 获取于{putKey}关联的{@link Double}内容
     *
     * @param config       存储配置
     * @param defaultValue putKey不存或者不是{@link Double}默认值
     * @return
     */
    public double getDouble(final String keyPath,
                            double defaultValue,
                            CIPStorageConfig config) {
        // Doubles on the SharedPreferences path are kept as floats under the key form built with
        // true, matching setDouble, so a value set with setFloat under the same keyPath is not
        // seen here.
        if (CIPStorageContext.enabled) {
            return getICIPStorageOperator(config, false).getDouble(keyPath, defaultValue);
        }
        if (mSpStorage.sharedPreferences == null) {
            return -1f;
        }
        String realKey = mSpStorage.buildKey(keyPath, config, true);
        // Both the default and the stored value pass through float, so precision drops to float:
        // 0.1 comes back as 0.10000000149011612.
        double source = mSpStorage.sharedPreferences.getFloat(realKey, (float) defaultValue);
        return source;
    }

    /**
     * 获取于{putKey}关联的{@link Float}内容
     *
     * @param defaultValue putKey不存在或者不是{@link Float}默认值
     * @return
     */
    public float getFloat(final String keyPath,
                          float defaultValue) {
        return getFloat(keyPath, defaultValue, CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 获取于{putKey}关联的{@link Float}内容
     *
     * @param config       存储配置
     * @param defaultValue putKey不存或者不是{@link Float}默认值
     * @return
     */
    public float getFloat(final String keyPath,
                          float defaultValue,
                          CIPStorageConfig config) {
        if (CIPStorageContext.enabled) {
            return getICIPStorageOperator(config, false).getFloat(keyPath, defaultValue);
        }
        if (mSpStorage.sharedPreferences == null) {
            return -1f;
        }
        // The key form built with false is shared with setFloat, and is separate from the double
        // slot that setDouble writes.
        String realKey = mSpStorage.buildKey(keyPath, config, false);
        float source = mSpStorage.sharedPreferences.getFloat(realKey, defaultValue);
        return source;
    }

    /**
     * 获取于{putKey}关联的{@link Integer}内容
     *
     * @param defaultValue putKey不存在或者不是{@link Integer}默认值
     * @return
     */
    public int getInteger(final String keyPath,
                          int defaultValue) {
        return getInteger(keyPath, defaultValue, CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 获取于{putKey}关联的{@link Integer}内容
     *
     * @param config       存储配置
     * @param defaultValue putKey不存在或者不是{@link Integer}默认值
     * @return
     */
    public int getInteger(final String keyPath,
                          int defaultValue,
                          CIPStorageConfig config) {
        if (CIPStorageContext.enabled) {
            return getICIPStorageOperator(config, false).getInteger(keyPath, defaultValue);
        }
        if (mSpStorage.sharedPreferences == null) {
            return -1;
        }
        // SharedPreferences.getInt throws ClassCastException when the key holds a value of another
        // type, so a key written with setLong or setString does not fall back to defaultValue
        // here.
        String realKey = mSpStorage.buildKey(keyPath, config, false);
        int source = mSpStorage.sharedPreferences.getInt(realKey, defaultValue);
        return source;
    }

    /**
     * 获取于{putKey}关联的{@link Long}内容
     *
     * @param defaultValue putKey不存在或者不是{@link Long}默认值
     * @return
     */
    public long getLong(final String keyPath,
                        long defaultValue) {
        return getLong(keyPath, defaultValue, CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 获取于{putKey}关联的{@link Long}内容
     *
     * @param config       存储配置
     * @param defaultValue putKey不存在或者不是{@link Long}默认值
     * @return
     */
    public long getLong(final String keyPath,
                        long defaultValue,
                        CIPStorageConfig config) {
        if (CIPStorageContext.enabled) {
            return getICIPStorageOperator(config, false).getLong(keyPath, defaultValue);
        }
        if (mSpStorage.sharedPreferences == null) {
            return -1L;
        }
        // Same key form as setLong; as with getInteger, a value stored under another type makes
        // the platform getter throw rather than return the default.
        String realKey = mSpStorage.buildKey(keyPath, config, false);
        long source = mSpStorage.sharedPreferences.getLong(realKey, defaultValue);
        return source;
    }

    /**
     * 序列化对象读取
     *
     * @param key 读取的key
     * @param <T> 读取的对象
     * @return 反序列化对象，不存在返回null
     */
    @Deprecated
    public <T> T getObject(final String key,
                           final ICIPSerializer<T> serializer) {
        return getObject(key, serializer, CIPStorageConfig.DEFAULT_CONFIG, null);
    }

    /**
     * 序列化对象读取
     *
     * @param key          读取的key
     * @param <T>          读取的对象
     * @param defaultValue key对应的value不存在时返回值
     * @return 反序列化对象，不存在返回defaultValue
     */
    public <T> T getObject(final String key,
                           final ICIPSerializer<T> serializer,
                           final T defaultValue) {
        return getObject(key, serializer, CIPStorageConfig.DEFAULT_CONFIG, defaultValue);
    }

    /**
     * 序列化对象读取
     *
     * @param key    读取的key
     * @param <T>    读取的对象
     * @param config 存储配置
     * @return 反序列化对象，不存在返回null
     */
    @Deprecated
    public <T> T getObject(final String key,
                           final ICIPSerializer<T> serializer,
                           final CIPStorageConfig config) {
        return getObject(key, serializer, config, null);
    }

    /**
     * 序列化对象读取
     *
     * @param key          读取的key
     * @param <T>          读取的对象
     * @param config       存储配置
     * @param defaultValue key对应的value不存在时返回值
     * @return 反序列化对象，不存在返回defaultValue
     */
    public <T> T getObject(final String key,
                           final ICIPSerializer<T> serializer,
                           final CIPStorageConfig config,
                           final T defaultValue) {
        // When storage is disabled this returns null whatever defaultValue is, because the
        // SharedPreferences fallback has no support for serialized objects.
        if (!CIPStorageContext.enabled) {
            // 存储未启用，无法读取
            return null;
        }
        return getICIPStorageOperator(config, false).getObject(key, serializer, defaultValue);
    }

    /**
     * 异步读取序列化对象接口
     *
     * @param key               读取的key
     * @param <T>               读取的对象
     * @param storageHandleCall 读取后的回调
     */
    @Deprecated
    public <T> void getObjectAsync(final String key,
                                   final ICIPSerializer<T> serializer,
                                   final ICIPStorageHandleListener<T> storageHandleCall) {
        getObjectAsync(key, serializer, storageHandleCall, CIPStorageConfig.DEFAULT_CONFIG, null);
    }

    /**
     * 异步读取序列化对象接口
     *
     * @param key          读取的key
     * @param <T>          读取的对象
     * @param defaultValue key对应的value不存在时返回值
     */
    public <T> void getObjectAsync(final String key,
                                   final ICIPSerializer<T> serializer,
                                   final ICIPStorageHandleListener<T> storageHandleCall,
                                   final T defaultValue) {
        getObjectAsync(key, serializer, storageHandleCall, CIPStorageConfig.DEFAULT_CONFIG, defaultValue);
    }

    /**
     * 异步读取序列化对象接口
     *
     * @param key               读取的key
     * @param <T>               读取的对象
     * @param storageHandleCall 读取后的回调
     * @param config            存储配置
     */
    @Deprecated
    public <T> void getObjectAsync(final String key,
                                   final ICIPSerializer<T> serializer,
                                   final ICIPStorageHandleListener<T> storageHandleCall,
                                   final CIPStorageConfig config) {
        getObjectAsync(key, serializer, storageHandleCall, config, null);
    }


    /**
     * 异步读取序列化对象接口
     *
     * @param key          读取的key
     * @param <T>          读取的对象
     * @param config       存储配置
     * @param defaultValue key对应的value不存在时返回值
     */
    public <T> void getObjectAsync(final String key,
                                   final ICIPSerializer<T> serializer,
                                   final ICIPStorageHandleListener<T> storageHandleCall,
                                   final CIPStorageConfig config,
                                   final T defaultValue) {
        // When storage is disabled, storageHandleCall is never invoked, neither with a value nor
        // with a failure.
        if (!CIPStorageContext.enabled) {
            // 存储未启用，无法读取
            return;
        }
        getICIPStorageOperator(config, false).getObjectAsync(key, serializer, storageHandleCall, defaultValue);
    }

    /**
     * 获取Parcelable
     *
     * @param keyPath 路径
     * @param creator {@link Parcelable.Creator}
     * @param <T>
     * @return 对应Parcelable，不存在返回null
     */
    public <T> T getParcelable(final String keyPath,
                               final Parcelable.Creator<T> creator) {
        return getParcelable(keyPath, creator, CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 获取Parcelable
     *
     * @param keyPath 路径
     * @param config  存储配置
     * @param creator {@link Parcelable.Creator}
     * @param <T>
     * @return 对应Parcelable，不存在返回null
     */
    public <T> T getParcelable(final String keyPath,
                               final Parcelable.Creator<T> creator,
                               final CIPStorageConfig config) {
        // These are the raw marshalled Parcel bytes written by setParcelable. When storage is
        // disabled they were kept as a String, one char per byte, so they are turned back into
        // bytes with ISO-8859-1, matching setParcelable. A missing key returns null without
        // touching creator.
        byte[] bytes;
        if (CIPStorageContext.enabled) {
            bytes = getICIPStorageOperator(config, false).getBytes(keyPath, null);
        } else {
            String source = mSpStorage.getString(keyPath, null, config);
            if (source == null) {
                bytes = null;
            } else {
                bytes = source.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        if (bytes == null) {
            return null;
        }
        // 转为Parcelable
        Parcel parcel = Parcel.obtain();
        // unmarshall leaves the read position at the end of the data, so it is reset to 0 before
        // createFromParcel reads the fields back in the order writeToParcel wrote them.
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        // creator must be the Creator of the same class that setParcelable wrote, since the stored
        // bytes carry only the fields and no class name.
        T value = creator.createFromParcel(parcel);
        parcel.recycle();
        return value;
    }

    /**
     * 获取于{putKey}关联的{@link String}内容
     *
     * @param defaultValue putKey不存在或者不是{@link String}默认值
     * @return
     */
    public String getString(final String keyPath,
                            final String defaultValue) {
        return getString(keyPath, defaultValue, CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 获取于{putKey}关联的{@link String}内容
     *
     * @param config       存储配置
     * @param defaultValue putKey不存在或者不是{@link String}默认值
     * @return
     */
    public String getString(final String keyPath,
                            final String defaultValue,
                            final CIPStorageConfig config) {
        if (CIPStorageContext.enabled) {
            // The enabled path passes defaultValue through to the operator; the fallback asks
            // SPStorage.getString with the same keyPath and config.
            return getICIPStorageOperator(config, false).getString(keyPath, defaultValue);
        }
        return mSpStorage.getString(keyPath, defaultValue, config);
    }

    /**
     * 获取于{putKey}关联的{@link Set<String>}内容
     *
     * @param defaultValue putKey不存在或者不是{@link Set<String>}默认值
     * @return
     */
    public Set<String> getStringSet(final String keyPath,
                                    final Set<String> defaultValue) {
        return getStringSet(keyPath, defaultValue, CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 获取于{putKey}关联的{@link Set<String>}内容
     *
     * @param config       存储配置
     * @param defaultValue putKey不存在或者不是{@link Set<String>}默认值
     * @return
     */
    public Set<String> getStringSet(final String keyPath,
                                    final Set<String> defaultValue,
                                    final CIPStorageConfig config) {
        if (CIPStorageContext.enabled) {
            return getICIPStorageOperator(config, false).getStringSet(keyPath, defaultValue);
        }
        if (mSpStorage.sharedPreferences == null) {
            return null;
        }
        // The key form built with false matches setStringSet.
        String realKey = mSpStorage.buildKey(keyPath, config, false);
        Set<String> set = mSpStorage.sharedPreferences.getStringSet(realKey, defaultValue);
        return set;
    }

    // ===========================================setAPI========================================================

    /**
     * 存入对应数据
     *
     * @param keyPath 读取的key
     * @param object  被写入的对象
     * @return true:写入成功，false失败
     */
    public <T> boolean setObject(final String keyPath, final T object, final ICIPSerializer<T> serializer) {
        return setObject(keyPath, object, serializer, CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 存入对应数据
     *
     * @param keyPath 读取的key
     * @param config  存储配置
     * @param object  被写入的对象
     * @return true:写入成功，false失败
     */
    public <T> boolean setObject(final String keyPath,
                                 final T object,
                                 final ICIPSerializer<T> serializer,
                                 final CIPStorageConfig config) {
        // When storage is disabled this reports false without touching SharedPreferences, since
        // only strings, numbers, booleans, string sets, bytes and parcelables have a fallback in
        // this class.
        if (!CIPStorageContext.enabled) {
            // 存储未启用，无法操作
            return false;
        }
        // Returns the operator's own result; the operator for config is built and cached first if
        // this config was not used yet.
        return getICIPStorageOperator(config, false).setObject(keyPath, object, serializer);
    }

    /**
     * 异步存入对应数据
     *
     * @param keyPath 读取的key
     * @param object  被写入的对象
     */
    public <T> void setObjectAsync(final String keyPath,
                                   final T object,
                                   final ICIPSerializer<T> serializer,
                                   final ICIPStorageHandleListener<T> storageHandleCall) {
        setObjectAsync(keyPath, object, serializer, storageHandleCall, CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 异步存入对应数据
     *
     * @param keyPath 读取的key
     * @param config  存储配置
     * @param object  被写入的对象
     */
    public <T> void setObjectAsync(final String keyPath,
                                   final T object,
                                   final ICIPSerializer<T> serializer,
                                   final ICIPStorageHandleListener<T> storageHandleCall,
                                   final CIPStorageConfig config) {
        // When storage is disabled this returns without doing anything, so storageHandleCall is
        // not invoked.
        if (!CIPStorageContext.enabled) {
            // 存储未启用，无法操作
            return;
        }
        getICIPStorageOperator(config, false).setObjectAsync(keyPath, object, serializer, storageHandleCall);
    }

    /**
     * 存入对应数据
     *
     * @param keyPath 存入KV中的key
     * @param data  存入数据
     * @return true:写入成功，false失败
     */
    public boolean setBytes(final String keyPath, final byte[] data) {
        return setBytes(keyPath, data, CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 存入对应数据
     *
     * @param keyPath 存入KV中的key
     * @param config  存储配置
     * @param data  存入数据
     * @return true:写入成功，false失败
     */
    public boolean setBytes(final String keyPath, final byte[] data, CIPStorageConfig config) {
        if (CIPStorageContext.enabled) {
            // On the enabled path the raw bytes go to the operator unchanged.
            return getICIPStorageOperator(config, false).setBytes(keyPath, data);
        }
        // ISO-8859-1 maps each byte 0..255 to exactly one char and back, so bytes survive the
        // String round trip: byte -1 (0xFF) becomes U+00FF, and getBytes turns it back into -1. A
        // null data array throws NullPointerException in the String constructor on this path.
        mSpStorage.putString(keyPath, new String(data, StandardCharsets.ISO_8859_1), config);
        return true;
    }

    /**
     * 存入对应数据
     *
     * @param keyPath 存入KV中的key
     * @param stringData  存入数据
     * @return true:写入成功，false失败
     */
    public boolean setString(final String keyPath, final String stringData) {
        return setString(keyPath, stringData, CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 存入对应数据
     *
     * @param keyPath    存入KV中的key
     * @param config     存储配置
     * @param stringData 存入数据
     * @return true:写入成功，false失败
     */
    public boolean setString(final String keyPath, final String stringData, CIPStorageConfig config) {
        if (CIPStorageContext.enabled) {
            return getICIPStorageOperator(config, false).setString(keyPath, stringData);
        }
        // Returns true without any result from SPStorage.putString, so the return value does not
        // show whether the write reached disk.
        mSpStorage.putString(keyPath, stringData, config);
        return true;
    }

    /**
     * 存入对应数据
     *
     * @param keyPath       存入KV中的key
     * @param integerVaLUE 存入数据
     * @return true:写入成功，false失败
     */
    public boolean setInteger(final String keyPath, final int integerVaLUE) {
        return setInteger(keyPath, integerVaLUE, CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 存入对应数据
     *
     * @param keyPath       存入KV中的key
     * @param config        存储配置
     * @param integerVaLUE 存入数据
     * @return true:写入成功，false失败
     */
    public boolean setInteger(final String keyPath, final int integerVaLUE, CIPStorageConfig config) {
        if (CIPStorageContext.enabled) {
            return getICIPStorageOperator(config, false).setInteger(keyPath, integerVaLUE);
        }
        if (mSpStorage.sharedPreferences == null) {
            return true;
        }
        final String realKey = mSpStorage.buildKey(keyPath, config, false);
        // apply() updates the in-memory SharedPreferences at once and writes to disk in the
        // background, so true means the edit was queued, not persisted.
        mSpStorage.sharedPreferences.edit().putInt(realKey, integerVaLUE).apply();
        return true;
    }

    /**
     * 存入对应数据
     *
     * @param keyPath      存入KV中的key
     * @param boolLongVALUE 存入数据
     * @return true:写入成功，false失败
     */
    public boolean setLong(final String keyPath, final long boolLongVALUE) {
        return setLong(keyPath, boolLongVALUE, CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 存入对应数据
     *
     * @param keyPath      存入KV中的key
     * @param config       存储配置
     * @param boolLongVALUE 存入数据
     * @return true:写入成功，false失败
     */
    public boolean setLong(final String keyPath, final long boolLongVALUE, CIPStorageConfig config) {
        if (CIPStorageContext.enabled) {
            return getICIPStorageOperator(config, false).setLong(keyPath, boolLongVALUE);
        }
        if (mSpStorage.sharedPreferences == null) {
            return true;
        }
        final String realKey = mSpStorage.buildKey(keyPath, config, false);
        // Written under the key form built with false, the form getLong reads, and saved with
        // apply rather than commit.
        mSpStorage.sharedPreferences.edit().putLong(realKey, boolLongVALUE).apply();
        return true;
    }

    /**
     * 存入对应数据
     *
     * @param keyPath         存入KV中的key
     * @param boolFloatVALUE 存入数据
     * @return true:写入成功，false失败
     */
    public boolean setFloat(final String keyPath, final float boolFloatVALUE) {
        return setFloat(keyPath, boolFloatVALUE, CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 存入对应数据
     *
     * @param keyPath         存入KV中的key
     * @param config          存储配置
     * @param boolFloatVALUE 存入数据
     * @return true:写入成功，false失败
     */
    public boolean setFloat(final String keyPath, final float boolFloatVALUE, CIPStorageConfig config) {
        if (CIPStorageContext.enabled) {
            return getICIPStorageOperator(config, false).setFloat(keyPath, boolFloatVALUE);
        }
        if (mSpStorage.sharedPreferences == null) {
            return true;
        }
        final String realKey = mSpStorage.buildKey(keyPath, config, false);
        // Stored under the key form built with false, shared with getFloat and kept apart from the
        // double slot under the same keyPath.
        mSpStorage.sharedPreferences.edit().putFloat(realKey, boolFloatVALUE).apply();
        return true;
    }

    /**
     * 存入对应数据
     *
     * @param keyPath          存入KV中的key
     * @param boolDoubleVALUE 存入数据
     * @return true:写入成功，false失败
     */
    public boolean setDouble(final String keyPath, final double boolDoubleVALUE) {
        return setDouble(keyPath, boolDoubleVALUE, CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 存入对应数据
     *
     * @param keyPath          存入KV中的key
     * @param config           存储配置
     * @param boolDoubleVALUE 存入数据
     * @return true:写入成功，false失败
     */
    public boolean setDouble(final String keyPath, final double boolDoubleVALUE, CIPStorageConfig config) {
        if (CIPStorageContext.enabled) {
            return getICIPStorageOperator(config, false).setDouble(keyPath, boolDoubleVALUE);
        }
        if (mSpStorage.sharedPreferences == null) {
            return true;
        }
        // The key form built with true keeps double values apart from float ones under the same
        // keyPath. The cast to float rounds: 0.1 becomes 0.10000000149011612, and 1e40 becomes
        // Infinity because it exceeds the float range.
        final String realKey = mSpStorage.buildKey(keyPath, config, true);
        mSpStorage.sharedPreferences.edit().putFloat(realKey, (float) boolDoubleVALUE).apply();
        return true;
    }

    /**
     * 存入对应数据
     *
     * @param keyPath       存入KV中的key
     * @param boolVALUE 存入数据
     * @return true:写入成功，false失败
     */
    public boolean setBoolean(final String keyPath, final boolean boolVALUE) {
        return setBoolean(keyPath, boolVALUE, CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 存入对应数据
     *
     * @param keyPath       存入KV中的key
     * @param config        存储配置
     * @param boolVALUE 存入数据
     * @return true:写入成功，false失败
     */
    public boolean setBoolean(final String keyPath, final boolean boolVALUE, CIPStorageConfig config) {
        if (CIPStorageContext.enabled) {
            return getICIPStorageOperator(config, false).setBoolean(keyPath, boolVALUE);
        }
        if (mSpStorage.sharedPreferences == null) {
            return true;
        }
        final String realKey = mSpStorage.buildKey(keyPath, config, false);
        // The key form built with false matches getBoolean.
        mSpStorage.sharedPreferences.edit().putBoolean(realKey, boolVALUE).apply();
        return true;
    }

    /**
     * 存入对应数据
     *
     * @param keyPath         存入KV中的key
     * @param parcelableVALUE 存入数据，不能为null
     * @return true:写入成功，false失败
     */
    public boolean setParcelable(final String keyPath, final Parcelable parcelableVALUE) {
        return setParcelable(keyPath, parcelableVALUE, CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 存入对应数据
     *
     * @param keyPath         存入KV中的key
     * @param parcelableVALUE 存入数据
     * @param config          存储配置
     * @return true:写入成功，false失败
     */
    public boolean setParcelable(final String keyPath, final Parcelable parcelableVALUE, CIPStorageConfig config) {
        // 序列化为字节
        Parcel parcel = Parcel.obtain();
        // The object is flattened with flags 0 and marshalled to raw bytes. A null parcelableVALUE
        // throws NullPointerException here before any storage call, and the bytes hold no class
        // name, so readers must supply the matching Creator.
        parcelableVALUE.writeToParcel(parcel, 0);
        byte[] data = parcel.marshall();
        parcel.recycle();
        // The enabled path stores the bytes as a byte entry, and the disabled path stores an
        // ISO-8859-1 String; getParcelable reads each back in the same way.
        if (CIPStorageContext.enabled) {
            return getICIPStorageOperator(config, false).setBytes(keyPath, data);
        }
        mSpStorage.putString(keyPath, new String(data, StandardCharsets.ISO_8859_1), config);
        return true;
    }

    /**
     * 存入对应数据
     *
     * @param keyPath  存入KV中的key
     * @param valueSet 存入数据
     * @return true:写入成功，false失败
     */
    public boolean setStringSet(final String keyPath, final Set<String> valueSet) {
        return setStringSet(keyPath, valueSet, CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 存入对应数据
     *
     * @param keyPath  存入KV中的key
     * @param config   存储配置
     * @param valueSet 存入数据
     * @return true:写入成功，false失败
     */
    public boolean setStringSet(final String keyPath, final Set<String> valueSet, CIPStorageConfig config) {
        if (CIPStorageContext.enabled) {
            return getICIPStorageOperator(config, false).setStringSet(keyPath, valueSet);
        }
        if (mSpStorage.sharedPreferences == null) {
            return true;
        }
        final String realKey = mSpStorage.buildKey(keyPath, config, false);
        // Written under the key form built with false, the form getStringSet reads.
        mSpStorage.sharedPreferences.edit().putStringSet(realKey, valueSet).apply();
        return true;
    }

    /**
     * 删除数据
     *
     * @param keyPath
     * @return
     */
    public boolean remove(final String keyPath) {
        return remove(keyPath, CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 删除某个{cp}下的数据
     *
     * @param keyPath
     * @param config  存储配置
     * @return
     */
    public boolean remove(final String keyPath, final CIPStorageConfig config) {
        if (CIPStorageContext.enabled) {
            // The enabled path removes the key from the operator for config and returns its
            // result.
            return getICIPStorageOperator(config, false).remove(keyPath);
        }
        if (mSpStorage.sharedPreferences == null) {
            return true;
        }
        // Both key forms are removed because the entry may have come from setDouble (form built
        // with true) or from any other setter (form built with false); each removal is its own
        // apply.
        final String realKey = mSpStorage.buildKey(keyPath, config, false);
        final String realKeyForDoubleAPI = mSpStorage.buildKey(keyPath, config, true);
        mSpStorage.sharedPreferences.edit().remove(realKey).apply();
        mSpStorage.sharedPreferences.edit().remove(realKeyForDoubleAPI).apply();
        return true;
    }


// ===========================================底层接口========================================================

    /**
     * 文件存储，存储到channel目录下
     *
     * @param fileKey    存储文件的标识key
     * @param source     存储数据源
     * @param autoClose  自动关闭InputStream
     * @return 已经存储的数据大小，0时可能存在异常
     */
    public long saveAsset(final String fileKey,
                          final InputStream source,
                          final boolean autoClose) {
        return saveAsset(fileKey, source, autoClose, CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 文件存储，存储到channel目录下
     *
     * @param fileKey    存储文件的标识key
     * @param source     存储数据源
     * @param autoClose  自动关闭InputStream
     * @param config     存储配置
     * @return 已经存储的数据大小，0时可能存在异常
     */
    public long saveAsset(final String fileKey,
                          final InputStream source,
                          final boolean autoClose,
                          final CIPStorageConfig config) {
        // 将输入流写入文件
        String dirPath = CIPUtil.getChannelPath(channel, config, true);
        // Files go under the channel directory resolved with the third argument true, the same one
        // openAsset reads. fileKey may contain sub paths such as img/a.png;
        // getParentFile().mkdirs() below creates the folders in between.
        InputStream inputStream = source;
        FileOutputStream temp = null;
        long sum = 0;
        try {
            File file = new File(dirPath, fileKey);
            file.getParentFile().mkdirs();
            temp = new FileOutputStream(file);
            // Copies in 4 KB chunks, and sum counts the bytes written: a 10,000-byte stream is
            // read as 4096, 4096 and 1808 bytes and returns 10000. An empty stream returns 0, the
            // same value as a failure.
            byte[] buffer = new byte[4 * 1024];
            int byteRead;
            while ((byteRead = inputStream.read(buffer, 0, buffer.length)) != -1) {
                temp.write(buffer, 0, byteRead);
                sum += byteRead;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a file that cannot be opened or a read error in the middle of
            // the stream, reports 0 even if part of the data was already written; the partial file
            // is left in place.
            sum = 0;
        } finally {
            // The output is flushed and closed whenever it was opened. The input is closed only
            // when autoClose is true; otherwise the caller keeps ownership of source.
            try {
                if (temp != null) {
                    temp.flush();
                    temp.close();
                }
                if (autoClose && inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sum;
    }

    /**
     * 打开channel目录下的对应文件
     *
     * @param assetName 文件名称，可包含子目录
     * @return
     */
    public InputStream openAsset(final String assetName) {
        return openAsset(assetName, CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 打开channel目录下的对应文件
     *
     * @param assetName 文件名称，可包含子目录
     * @param config    存储配置
     * @return
     */
    public InputStream openAsset(final String assetName, final CIPStorageConfig config) {
        // Resolves the same directory saveAsset writes to, so a fileKey saved there with the same
        // config opens here. A missing file gives null; the returned stream belongs to the caller,
        // who must close it.
        String dirPath = CIPUtil.getChannelPath(channel, config, true);
        try {
            File file = new File(dirPath, assetName);
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取KV服务
     */
    public ICIPStorageOperator getICIPStorageOperator(final CIPStorageConfig config,
                                                      final boolean unLoad) {
        // One operator is cached per config under the map's lock, so concurrent callers get the
        // same instance. With unLoad true the cached operator is removed and returned, or, if none
        // was cached, a fresh one is built and not stored; either way the next normal call builds
        // a new one, which clearByConfig relies on.
        synchronized (storageOperatorMap) {
            ICIPStorageOperator storageOperator = unLoad ? storageOperatorMap.remove(config) : storageOperatorMap.get(config);
            if (storageOperator != null) {
                CIPFdManager.getInstance();
                return storageOperator;
            }
            // New operators get this center's channel and normalized mode; each center has its own
            // map, so two centers never share operator objects through it.
            storageOperator = new CIPStorageOperator(channel, config, mode);
            CIPFdManager.getInstance();
            if (!unLoad) {
                storageOperatorMap.put(config, storageOperator);
            }
            return storageOperator;
        }
    }

    /**
     * 监听某个配置文件的内容变化
     *
     * @param onCIPStorageChangeListener
     */
    public void registerCIPStorageChangeListener(final ICIPStorageChangeListener onCIPStorageChangeListener) {
        registerCIPStorageChangeListener(onCIPStorageChangeListener, CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 监听某个配置文件的内容变化
     *
     * @param onCIPStorageChangeListener
     * @param config                     存储配置
     */
    public void registerCIPStorageChangeListener(final ICIPStorageChangeListener onCIPStorageChangeListener,
                                                 final CIPStorageConfig config) {
        // The enabled path hands the listener to the operator for this config. The fallback keeps
        // a list per config in mSpStorage.listeners and registers mSpStorage itself with
        // SharedPreferences, so mSpStorage receives the platform change events.
        if (CIPStorageContext.enabled) {
            getICIPStorageOperator(config, false).registerOnCIPStorageListener(onCIPStorageChangeListener);
            return;
        }
        // A null listener, a null config or a missing SharedPreferences object is ignored without
        // any error.
        if (mSpStorage.sharedPreferences != null && onCIPStorageChangeListener != null && config != null) {
            synchronized (mSpStorage.listeners) {
                List list = (List) mSpStorage.listeners.get(config);
                if (list == null) {
                    list = new ArrayList<>();
                    mSpStorage.listeners.put(config, list);
                }
                list.add(onCIPStorageChangeListener);
            }
            mSpStorage.sharedPreferences.registerOnSharedPreferenceChangeListener(mSpStorage);
        }
    }

    /**
     * 取消文件的监听
     *
     * @param onCIPStorageChangeListener
     */
    public void unregisterCIPStorageChangeListener(final ICIPStorageChangeListener onCIPStorageChangeListener) {
        unregisterCIPStorageChangeListener(onCIPStorageChangeListener, CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 取消文件的监听
     *
     * @param onCIPStorageChangeListener
     * @param config
     */
    public void unregisterCIPStorageChangeListener(final ICIPStorageChangeListener onCIPStorageChangeListener,
                                                   final CIPStorageConfig config) {
        if (CIPStorageContext.enabled) {
            getICIPStorageOperator(config, false)
                    .unregisterOnCIPStorageListener(onCIPStorageChangeListener);
            return;
        }
        // Only the list for this config is updated; mSpStorage stays registered with
        // SharedPreferences even when its lists become empty.
        if (mSpStorage.sharedPreferences != null && onCIPStorageChangeListener != null && config != null) {
            synchronized (mSpStorage.listeners) {
                List list = (List) mSpStorage.listeners.get(config);
                if (list != null) {
                    list.remove(onCIPStorageChangeListener);
                }
            }
        }
    }

    /**
     * 数据落盘
     */
    public void sync() {
        sync(CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 数据落盘
     *
     * @param config 存储配置
     */
    public void sync(CIPStorageConfig config) {
        if (CIPStorageContext.enabled) {
            // Goes through getICIPStorageOperator, so syncing a config that was not used yet first
            // builds and caches an operator for it.
            getICIPStorageOperator(config, false).sync();
        }
        // ignore sp
    }

    /**
     * 清空Map类存储
     */
    public void clearMemoryCache() {
        if (CIPStorageContext.enabled) {
            // The no-argument form always targets DEFAULT_CONFIG; the cached maps of other configs
            // are left as they are.
            getICIPStorageOperator(CIPStorageConfig.DEFAULT_CONFIG, false).clearMemoryCache();
        }
        // ignore sp
    }

    /**
     * 清空Map类存储
     *
     * @param config
     */
    public void clearMemoryCache(CIPStorageConfig config) {
        if (CIPStorageContext.enabled) {
            getICIPStorageOperator(config, false).clearMemoryCache();
        }
        // ignore sp
    }

    /**
     * 对当前存储进行瘦身
     */
    public void trim() {
        trim(CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 对当前存储进行瘦身
     */
    public void trim(CIPStorageConfig config) {
        if (CIPStorageContext.enabled) {
            // Like sync, this builds and caches the operator for config if none exists before
            // trimming.
            getICIPStorageOperator(config, false).trim();
        }
        // ignore sp
    }

    // ===========================================删除KV文件接口========================================================

    /**
     * 已经过时，空实现
     *
     * @param config 存储配置
     */
    @Deprecated
    public void unload(CIPStorageConfig config) {

    }

    /**
     * 已经过时，空实现
     */
    @Deprecated
    public void unload() {

    }

    /**
     * 已经过时，获取编辑器
     *
     * @return
     */
    @Deprecated
    public Editor edit() {
        // A new editor is created on every call, and each one wraps this center.
        return new CIPStorageCenterEditor(this);
    }

    /**
     * 移除对应配置文件的内容，例如key value存储
     *
     * @return true:成功
     */
    public boolean clearByDefaultConfig() {
        return clearByConfig(CIPStorageConfig.DEFAULT_CONFIG);
    }

    /**
     * 移除对应配置文件的内容，例如key value存储
     *
     * @param config 需要移除的存储配置，为null时不处理并返回false
     * @return true:成功
     */
    public boolean clearByConfig(final CIPStorageConfig config) {
        // A null config is refused with false before any storage is touched.
        if (config == null) {
            return false;
        }
        if (CIPStorageContext.enabled) {
            // unLoad true removes the operator from the cache before removeAll runs on it, so
            // later calls start with a new operator for this config; the result is whatever
            // removeAll reports.
            return getICIPStorageOperator(config, true).removeAll();
        }
        // The SharedPreferences path always reports true.
        mSpStorage.removeConfigs(Collections.singletonList(config));
        return true;
    }

    /**
     * 移除所有文件
     *
     * @param context
     */
    public static void removeAllObject(Context context) {
        // Each static remove helper uses the same guard order: no usable context means no work,
        // and disabled storage also means no work, so none of them clears SharedPreferences data.
        if (!ensureRootPathCache(context)) {
            return;
        }
        if (!CIPStorageContext.enabled) {
            // 存储未启用，无法操作
            return;
        }
        CIPStorageCenterManager.removeAllObject(context);
    }

    /**
     * 移除所有的storage文件
     *
     * @param context
     */
    public static void removeAllStorageObject(Context context) {
        if (!ensureRootPathCache(context)) {
            return;
        }
        if (!CIPStorageContext.enabled) {
            // 存储未启用，无法操作
            return;
        }
        CIPStorageCenterManager.removeAllStorageObject(context);
    }

    /**
     * 移除所有的用户文件
     *
     * @param context
     */
    public static void removeAllUserData(Context context) {
        if (!ensureRootPathCache(context)) {
            return;
        }
        if (!CIPStorageContext.enabled) {
            // 存储未启用，无法操作
            return;
        }
        CIPStorageCenterManager.removeAllUserData(context);
    }

    /**
     * 移除所有的非用户文件
     *
     * @param context
     */
    public static void removeAllNonUserData(Context context) {
        if (!ensureRootPathCache(context)) {
            return;
        }
        if (!CIPStorageContext.enabled) {
            // 存储未启用，无法操作
            return;
        }
        CIPStorageCenterManager.removeAllNonUserData(context);
    }

    /**
     * 移除所有缓存文件
     *
     * @param context
     */
    public static void removeAllCacheObject(Context context) {
        if (!ensureRootPathCache(context)) {
            return;
        }
        if (!CIPStorageContext.enabled) {
            // 存储未启用，无法操作
            return;
        }
        CIPStorageCenterManager.removeAllCacheObject(context);
    }

    /**
     * 移除所有业务文件
     */
    public void removeChannelObject() {
        if (CIPStorageContext.enabled) {
            // Each config in CIPStorageConfig.allConfigs is cleared through clearByConfig, which
            // evicts its cached operator; this includes the NON_USER_STORAGE data that holds the
            // channel version.
            removeCIPStorage(CIPStorageConfig.allConfigs());
        } else {
            mSpStorage.removeConfigs(CIPStorageConfig.allConfigs());
        }
    }

    /**
     * 移除所有storage文件
     */
    public void removeStorageObject() {
        if (CIPStorageContext.enabled) {
            // Clears the two storage configs. Because NON_USER_STORAGE holds the channel version,
            // the next versioned instance call finds no version, stores the requested one and
            // skips the adapter.
            removeCIPStorage(Arrays.asList(CIPStorageConfig.NON_USER_STORAGE, CIPStorageConfig.USER_STORAGE));
        } else {
            mSpStorage.removeConfigs(Arrays.asList(CIPStorageConfig.NON_USER_STORAGE, CIPStorageConfig.USER_STORAGE));
        }
    }

    /**
     * 移除缓存文件
     */
    public void removeCacheObject() {
        if (CIPStorageContext.enabled) {
            // Only the two cache configs are cleared, so storage data and the stored version stay
            // intact.
            removeCIPStorage(Arrays.asList(CIPStorageConfig.NON_USER_CACHE, CIPStorageConfig.USER_CACHE));
        } else {
            mSpStorage.removeConfigs(Arrays.asList(CIPStorageConfig.NON_USER_CACHE, CIPStorageConfig.USER_CACHE));
        }
    }

    /**
     * 移除用户文件
     */
    public void removeUserData() {
        if (CIPStorageContext.enabled) {
            // Clears the user configs only; NON_USER_STORAGE and its version key are left alone.
            removeCIPStorage(Arrays.asList(CIPStorageConfig.USER_STORAGE, CIPStorageConfig.USER_CACHE));
        } else {
            mSpStorage.removeConfigs(Arrays.asList(CIPStorageConfig.USER_STORAGE, CIPStorageConfig.USER_CACHE));
        }
    }

    /**
     * 移除输入cps
     *
     * @param configs 输入cp
     */
    private void removeCIPStorage(List<CIPStorageConfig> configs) {
        // Clears configs in list order. A false result from one clearByConfig is ignored and does
        // not stop the remaining configs.
        for (int i = 0, len = configs.size(); i < len; i++) {
            clearByConfig(configs.get(i));
        }
    }

    /**
     * 移除非用户文件
     */
    public void removeNonUserObject() {
        if (CIPStorageContext.enabled) {
            // Covers NON_USER_STORAGE, so the stored channel version is cleared along with the
            // non-user cache.
            removeCIPStorage(Arrays.asList(CIPStorageConfig.NON_USER_STORAGE, CIPStorageConfig.NON_USER_CACHE));
        } else {
            mSpStorage.removeConfigs(Arrays.asList(CIPStorageConfig.NON_USER_STORAGE, CIPStorageConfig.NON_USER_CACHE));
        }
    }

}
