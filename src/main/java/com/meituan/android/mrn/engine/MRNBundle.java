/*
 * Represents one installed bundle: a directory or archive holding meta.json and index.js, read
 * through DioFile so archive entries and plain files are handled the same way. fromDioFile parses
 * meta.json into the public fields and attaches optional container settings, dependencies, font
 * paths and the config files listed under commonParams. It then registers the result with
 * MRNZipBundleManager. Later, install extracts fonts and prepares code caches, getJSBundleLoader
 * picks a code-cache, bytecode or plain loader for the engine, registerFonts hands fonts to React
 * Native, and uninstall deletes the files and the caches tied to the name and version.
 * initDioFileCacheManager must run before archived fonts can be extracted.
 */
package com.meituan.android.mrn.engine;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.views.text.ReactFontManager;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.bytecode.ByteCodeManager;
import com.meituan.android.mrn.codecache.CodeCacheConfig;
import com.meituan.android.mrn.codecache.CodeCacheManager;
import com.meituan.android.mrn.codecache.CodeCacheStorageInfo;
import com.meituan.android.mrn.codecache.CodeCacheStorageInfoStore;
import com.meituan.android.mrn.codecache.JSCodeCacheCreator;
import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.container.MRNContainerConfig;
import com.meituan.android.mrn.debug.Environments;
import com.meituan.android.mrn.debug.interfaces.MRNDebugManagerFactory;
import com.meituan.android.mrn.monitor.MRNDashboard;
import com.meituan.android.mrn.monitor.MRNResReporter;
import com.meituan.android.mrn.update.BundleSourceType;
import com.meituan.android.mrn.update.MRNUpdater;
import com.meituan.android.mrn.utils.BabelUtil;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.android.mrn.utils.FileUtil;
import com.meituan.android.mrn.utils.FontsUtils;
import com.meituan.android.mrn.utils.IOUtil;
import com.meituan.android.mrn.utils.LoganUtil;
import com.meituan.dio.easy.DioFile;
import com.meituan.dio.easy.DioFileCacheManager;
import com.meituan.dio.utils.PathUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Identity is name plus version only (see equals), so two copies of the same version read from
 * different paths count as one bundle in sets and maps.
 */
@Keep
public class MRNBundle implements Serializable {
    /**
     * File names resolved against the bundle root by fromDioFile and the child-file accessors.
     */
    public static final String BUNDLE_CONTAINER_CONFIGS = "containerConfigs.json";
    public static final String BUNDLE_JS = "index.js";
    public static final String BUNDLE_META = "meta.json";
    public static final int TYPE_ENTRY = 1;
    public static final int TYPE_LIB = 0;
    /**
     * Shared extractor for archived files; it stays null until initDioFileCacheManager runs, and
     * getCacheFile returns null while it is null.
     */
    public static DioFileCacheManager sDioFileCacheManger;
    public String biz;
    /**
     * Read from meta.json "bundleType": 1 (TYPE_ENTRY) or 0 (TYPE_LIB), and 0 when the key is
     * absent. A value of -1 together with Environments.forceDebugMode makes storeConfig fetch
     * configs from the debug server.
     */
    public int bundleType;
    public BundleSourceType bundleSourceType = BundleSourceType.DOWNLOAD_DEFAULT;
    public String tags = "default";
    public String cliVersion;
    /**
     * Milliseconds spent in getBundleWithConfig reading commonParams configs; stays 0 when
     * meta.json has no commonParams.
     */
    public long configParseTime;
    /**
     * Keyed by config file name; each value is that file's rules object as JSON text, with
     * jsContent and level 0 added. storeConfig replaces the whole map rather than merging into it.
     */
    public Map<String, String> bundleConfigMap = new HashMap<>();
    /**
     * Third underscore-separated part of name, e.g. "rn_group_home" gives "home"; left null when
     * name has fewer than three parts.
     */
    public String entry;
    public boolean isAssetInner;
    public boolean isInvalid;
    public boolean isStandard;
    public boolean isUsed;
    public String mDeleteSource;
    public String name;
    public MRNContainerConfig mrnContainerConfig;
    public String metaInfo;
    /**
     * Same layout as bundleConfigMap, but built from the commonParams.request files and tagged
     * with level 1.
     */
    public Map<String, String> requestConfigMap = new HashMap<>();
    public String rnVersion;
    public String version;
    public long timestamp;
    /**
     * Taken from meta.json hashSum["index.js"]. It is an empty string when hashSum lacks that key
     * and null when hashSum is absent.
     */
    public String md5;
    /**
     * Maps a font family name to a path inside the bundle, from meta.json "fonts". It is null when
     * there is no fonts object, which turns cacheFontFiles and registerFonts into no-ops.
     */
    private Map<String, String> mFonts;
    /**
     * Absolute path of the directory or archive passed to fromDioFile; every child-file accessor
     * resolves against it.
     */
    private String mDioFilePath;
    /**
     * Set only by fromZipFile; a non-empty value makes isZipBundle true and switches uninstall to
     * deleting this file.
     */
    public String mZipFilePath;
    public String mDioMd5;
    public List<MRNBundleDependency> dependencies = new ArrayList<>(3);
    public boolean manualStopLoading;

    public MRNBundle() {
    }

    /**
     * Returns null when meta.json or index.js is missing, when meta.json is empty, or when reading
     * or parsing throws; errors are reported rather than rethrown. dioNotRefreshTimestamp is
     * passed to every read, so all files of the bundle use the same read path.
     */
    public static MRNBundle fromDioFile(File file, boolean dioNotRefreshTimestamp) {
        LoganUtil.log("[MRNBundle@fromDioFile]", "start", file);
        DioFile metaFile = null, containerConfigsFile = null, jsFile = null;
        String meta = null, containerConfigsStr = null;
        try {
            metaFile = new DioFile(file.toString(), BUNDLE_META);
            jsFile = new DioFile(file.toString(), BUNDLE_JS);
            containerConfigsFile = new DioFile(file.toString(), BUNDLE_CONTAINER_CONFIGS);
            // Both files are required; containerConfigs.json is optional and read only when
            // present.
            if (metaFile.exists() && jsFile.exists()) {
                meta = readDioAllText(metaFile, dioNotRefreshTimestamp);
                if (containerConfigsFile.exists()) {
                    containerConfigsStr = readDioAllText(containerConfigsFile, dioNotRefreshTimestamp);
                }
            } else {
                LoganUtil.log("[MRNBundle@fromDioFile]", "fromDioFile file or jsFile is null");
                return null;
            }
        } catch (Throwable e) {
            // A failed read leaves meta null, so control falls through to the final null return.
            BabelUtil.reportError("mrn_fromDioFile_write_error", e);
        }

        MRNBundle bundle = null;
        // Reaching this block with meta set means both required files existed when they were read.
        if (meta != null && jsFile != null && jsFile.exists()) {
            if (TextUtils.isEmpty(meta)) {
                LoganUtil.log("[MRNBundle@fromDioFile]", "fromDioFile metaJson is empty");
                return null;
            }

            // 解析 meta.json
            try {
                bundle = new MRNBundle();
                JSONObject metaJson = ConversionUtil.parseObject(meta);
                // Runs first because later steps rely on its fields: storeConfig checks
                // bundleType, and the dependency report sends name and version.
                bundle = bundle.getMetaInfoConfig(metaJson, bundle, meta);

                // 解析 containerConfigs.json
                if (containerConfigsStr != null) {
                    // A malformed container config is only logged; mrnContainerConfig stays null
                    // and the bundle is still built.
                    try {
                        MRNContainerConfig mrnContainerConfig = ConversionUtil.getGson().fromJson(containerConfigsStr, MRNContainerConfig.class);
                        bundle.mrnContainerConfig = mrnContainerConfig;
                    } catch (Exception e) {
                        FLog.c("[MRNBundle@mrnContainerConfig]", "fromJson error: invalid param");
                    }
                }

                // Kept in its own try so that a bad hashSum leaves md5 unset without dropping the
                // bundle.
                try {
                    JSONObject fileHash = metaJson.optJSONObject("hashSum");
                    if (fileHash != null) {
                        bundle.md5 = fileHash.optString("index.js");
                    }
                } catch (Throwable e) {
                    BabelUtil.reportError("getIndexMd5", e);
                }

                // Missing keys give 0 and false.
                bundle.timestamp = metaJson.optLong("timestamp");
                bundle.manualStopLoading = metaJson.optBoolean("manualStopLoading");
                // Set before config parsing and registration, so the registered bundle can already
                // resolve its child files.
                bundle.mDioFilePath = file.getAbsolutePath();
                JSONArray supportJsFlavor = metaJson.optJSONArray("dependencies");

                // 监控 mrnbundle 依赖
                if (supportJsFlavor != null) {
                    // Collects "name_version" strings for the report, while bundle.dependencies
                    // keeps the objects; array entries that are not JSON objects are skipped.
                    ArrayList<String> dependencies = new ArrayList<>();
                    for (int i = 0; i < supportJsFlavor.length(); i++) {
                        JSONObject dependenciesObj = supportJsFlavor.optJSONObject(i);
                        if (dependenciesObj != null) {
                            MRNBundleDependency dependency = new MRNBundleDependency();
                            dependency.name = dependenciesObj.optString("name");
                            dependency.version = dependenciesObj.optString("version");
                            bundle.dependencies.add(dependency);
                            dependencies.add(dependency.getCompleteName());
                        }
                    }
                    // Sent only when the feature flag is on and at least one dependency parsed,
                    // e.g. a bundle depending on rn_base 1.0 reports ["rn_base_1.0"].
                    if ((Boolean) MRNFeatureConfigManager.instance.getValue("enableReportBundleRelation") && dependencies.size() > 0) {
                        Map<String, Object> params = MRNDashboard.getBaseParams();
                        params.put("bundleType", bundle.bundleType);
                        params.put("bundleName", bundle.name);
                        params.put("bundleVersion", bundle.version);
                        params.put("dependencies", dependencies);
                        Babel.log(new Log.Builder("")
                                .tag("MRNBundleDependencies")
                                .optional(params)
                                .reportChannel("prism-report-mrn")
                                .lv4LocalStatus(true)
                                .build());
                    }
                }

                bundle.readFontConfig(metaJson.optJSONObject("fonts"));
                // Adds the commonParams config maps and returns the same instance.
                bundle = bundle.getBundleWithConfig(metaJson, bundle, file, dioNotRefreshTimestamp);
                // Only fully parsed bundles are registered; any throwable above skips registration
                // and the method returns null.
                MRNZipBundleManager.register(bundle);
                return bundle;

            } catch (Throwable e) {
                BabelUtil.reportError("mrn_fromFile_bundle_error", e);
            }
        }

        LoganUtil.log("[MRNBundle@fromDioFile]", "fromFile null");
        return null;
    }

    /**
     * Lightweight record of a zipped bundle: only name, version, zip path and md5 are set, so
     * mDioFilePath stays null and metadata fields keep their defaults.
     */
    public static MRNBundle fromZipFile(String name, String version, String zipPath, String md5) {
        MRNBundle bundle = new MRNBundle();
        bundle.name = name;
        bundle.version = version;
        bundle.mZipFilePath = zipPath;
        bundle.mDioMd5 = md5;
        return bundle;
    }

    /**
     * Joins with an underscore, e.g. ("rn_group_home", "1.2.0") gives "rn_group_home_1.2.0";
     * code-cache and bytecode lookups use this as their key.
     */
    public static String getCompleteName(String bundleName, String bundleVersion) {
        return bundleName + "_" + bundleVersion;
    }

    /**
     * Synchronized and idempotent: the first call creates the manager and later calls return at
     * once.
     */
    public static synchronized void initDioFileCacheManager(Context context) {
        if (sDioFileCacheManger != null) {
            return;
        }
        File directory = CIPStorageCenter.requestFilePath(context, "mrn_default", "dio_cache", CIPStorageConfig.DEFAULT);
        sDioFileCacheManger = new DioFileCacheManager(directory);
    }

    /**
     * Chooses a read path. If the caller's flag is set, or the "dioNotRefreshTimestamp" feature
     * flag is off, it uses FileUtil.readText. Only a false caller flag with the feature flag on
     * reads through openStream(false).
     */
    private static String readDioAllText(DioFile dioFile, boolean dioNotRefreshTimestamp) {
        if (dioNotRefreshTimestamp) {
            return readDioFile(dioFile, dioNotRefreshTimestamp);
        }
        if (!(Boolean) MRNFeatureConfigManager.instance.getValue("dioNotRefreshTimestamp")) {
            return FileUtil.readText(dioFile);
        }

        return readDioFile(dioFile, dioNotRefreshTimestamp);
    }

    /**
     * With the flag set it reads via FileUtil.readText; otherwise it opens a stream with
     * openStream(false), reads it whole and closes it quietly.
     */
    private static String readDioFile(DioFile dioFile, boolean runNotRefreshTimestamp) {
        String dioFileStr = "";
        if (runNotRefreshTimestamp) {
            dioFileStr = FileUtil.readText(dioFile);
        } else {
            InputStream is = null;
            try {
                is = dioFile.openStream(false);
            } catch (IOException e) {
                e.printStackTrace();
            }
            dioFileStr = FileUtil.readStreamText(is);
            IOUtil.closeQuietly(is);
        }
        return dioFileStr;
    }

    /**
     * Copies every key of the fonts object into a fresh mFonts, replacing any earlier map; paths
     * are stored as given and normalized only when used.
     */
    private void readFontConfig(JSONObject fontsJson) {
        if (fontsJson == null)
            return;
        mFonts = new HashMap<>();
        Iterator<String> keys = fontsJson.keys();
        while (keys.hasNext()) {
            String fontName = keys.next();
            String fontValue = fontsJson.optString(fontName);
            mFonts.put(fontName, fontValue);
            LoganUtil.log("[MRNBundle@readFontConfig]", "add font config: fontName: " + fontName + ", fontPath: " + fontValue);
        }
    }

    /**
     * Writes into the bundle argument rather than this and returns it; missing string keys become
     * empty strings, and isStandardBundle defaults to false.
     */
    private MRNBundle getMetaInfoConfig(JSONObject metaJson, MRNBundle bundle, String metaInfo) {
        bundle.metaInfo = metaInfo;
        bundle.name = metaJson.optString("name");
        bundle.biz = metaJson.optString("biz");
        // Needs three or more "_" parts; e.g. "rn_group_home_v2" takes index 2, "home".
        if (bundle.name.split("_").length >= 3) {
            bundle.entry = bundle.name.split("_")[2];
        }
        bundle.version = metaJson.optString("version");
        bundle.bundleType = metaJson.optInt("bundleType");
        bundle.cliVersion = metaJson.optString("cliVersion");
        bundle.rnVersion = metaJson.optString("RNVersion");
        bundle.isStandard = metaJson.optBoolean("isStandardBundle", false);
        return bundle;
    }

    /**
     * Reads the file lists under commonParams.bundle and commonParams.request into bundleConfigMap
     * (level 0) and requestConfigMap (level 1), and times the work into configParseTime. Without
     * commonParams it returns at once and both maps stay empty.
     */
    public MRNBundle getBundleWithConfig(JSONObject metaJson, MRNBundle bundle, File bundleFile, boolean dioNotRefreshTimestamp) {
        JSONObject commonParams = metaJson.optJSONObject("commonParams");
        if (commonParams == null) {
            return bundle;
        }

        try {
            long startTimestamp = System.currentTimeMillis();

            // bundle 配置
            JSONArray configJson = commonParams.optJSONArray("bundle");
            // An empty array is skipped, so the existing map is kept rather than replaced by an
            // empty one.
            if (configJson != null && configJson.length() >= 1) {
                bundle.storeConfig(configJson, bundleFile, bundle.name, 0, dioNotRefreshTimestamp);
            }

            // request 配置
            JSONArray requestParamsJson = commonParams.optJSONArray("request");
            if (requestParamsJson != null && requestParamsJson.length() >= 1) {
                // Type 1 sends the result to requestConfigMap and keeps mappedChannels in the
                // rules.
                bundle.storeConfig(requestParamsJson, bundleFile, "request" + bundle.name, 1, dioNotRefreshTimestamp);
            }

            long endTimestamp = System.currentTimeMillis();
            bundle.configParseTime = endTimestamp - startTimestamp;
        } catch (Exception e) {
            // On failure configParseTime is left unset and the partly filled bundle is still
            // returned.
            FLog.c("MRNBundle", "配置解析失败");
        }
        return bundle;
    }

    /**
     * Picks a loader for the engine in order of preference and falls back to PlainBundleLoader on
     * index.js when no usable cache exists. For V8 the legacy per-bundle code.cache comes first,
     * then the CodeCacheManager file. Hermes and QuickJS look for a bytecode file keyed by
     * getCompleteName.
     */
    public JSBundleLoader getJSBundleLoader(MRNInstance.EngineType engineType, Runnable onPreRun) {
        String jsFilePath = getJSFilePath();

        if (MRNInstance.EngineType.V8 == engineType) {
            File codeCacheFile = getJSCodeCacheFile();
            // The legacy cache is used only while the app provider still lists this bundle; the
            // last argument 1 marks this source, versus 2 below.
            if (codeCacheFile != null && codeCacheFile.exists() && AppProvider.getInstance().needToCreateCodeCacheWhenBundleInstall(this.name)) {
                FLog.i("MRNLightEngine[MRNBundle@getJSBundleLoader]", "exists codecache 1 : " + codeCacheFile.getAbsolutePath());
                return new CodeCacheBundleLoader(mDioFilePath, getJSFilePath(), codeCacheFile.toString(), new MRNLoadJSCodeCacheCallback(this), onPreRun, 1);
            }

            // Looked up by "name_version", so a cache built for another version of the same bundle
            // does not match.
            codeCacheFile = CodeCacheManager.getInstance().getCodeCacheFile(getCompleteName());
            CodeCacheManager codeCacheManager = CodeCacheManager.getInstance();
            boolean canLoadCodeCache = false;
            if (codeCacheFile != null && codeCacheFile.exists()) {
                String bundleName = this.name;
                // 未开启 code cache 的 bundle 删除已有缓存
                if (!CodeCacheConfig.INSTANCE.isEnabled(bundleName)) {
                    // An existing cache for a bundle that is not enabled is deleted, and loading
                    // continues to the plain loader.
                    codeCacheManager.removeCodeCache(this.name, version, 1);
                    FLog.i("[CodeCacheManager@canLoadCodeCache]", "CodeCache Disable " + bundleName);
                } else {
                    canLoadCodeCache = true;
                }
            }
            if (canLoadCodeCache) {
                FLog.i("MRNLightEngine[MRNBundle@getJSBundleLoader]", "exists codecache 2 : " + codeCacheFile.getAbsolutePath());
                return new CodeCacheBundleLoader(mDioFilePath, getJSFilePath(), codeCacheFile.toString(), new MRNLoadJSCodeCacheCallback(this), onPreRun, 2);
            }
            FLog.i("MRNLightEngine[MRNBundle@getJSBundleLoader]", "no codecache : " + getJSFilePath());
        } else if (MRNInstance.EngineType.HERMES == engineType || MRNInstance.EngineType.QUICKJS == engineType) {
            // E.g. rn_group_home 1.2.0 under Hermes gives "rn_group_home_1.2.0.hbc", and under
            // QuickJS "rn_group_home_1.2.0.qjsbc".
            String byteCodeFileName = getCompleteName() + ((MRNInstance.EngineType.HERMES == engineType) ? ".hbc" : ".qjsbc");
            int bytecodeMode = (MRNInstance.EngineType.HERMES == engineType) ? 4 : 3;

            File byteCodeFile = ByteCodeManager.getInstance2().getByteCodeFile(engineType, getCompleteName());
            String bytecodeCacheFileHintPath;

            // rn_mrn_base 使用固定的文件名 index
            if (this.name.contains("rn_mrn_base")) {
                // Names containing rn_mrn_base always use "index.hbc" or "index.qjsbc" as the
                // hint, whatever their version.
                bytecodeCacheFileHintPath = "index" + ((MRNInstance.EngineType.HERMES == engineType) ? ".hbc" : ".qjsbc");
            } else {
                bytecodeCacheFileHintPath = byteCodeFileName;
            }

            if (byteCodeFile != null && byteCodeFile.exists()) {
                String byteCodeFilePath = byteCodeFile.toString();
                return new ByteCodeBundleLoader(mDioFilePath, bytecodeCacheFileHintPath, getJSFilePath(), byteCodeFilePath, new MRNLoadByteCodeCallback(this), onPreRun, bytecodeMode);
            }
            FLog.i("MRNLightEngine[MRNBundle@getJSBundleLoader]", "engineType: " + engineType.toString() + ", no bytecode: " + getJSFilePath());
        }
        return new PlainBundleLoader(mDioFilePath, BUNDLE_JS, jsFilePath, onPreRun);
    }

    /**
     * Each array entry names a config file, looked up as given and then under /assets/, either in
     * the bundle or on the debug server. An entry is stored only when its config has a rules
     * object and the file named by rules.jsFileName can also be read. Missing files and JSON
     * errors skip only that entry.
     */
    private void storeConfig(JSONArray configJson, File file, String bundleName, int type, boolean dioNotRefreshTimestamp) {
        Map<String, String> configMap = new HashMap<>();
        // 调试环境下 bundleType 为 -1 时从调试服务读取配置
        boolean forceDebugMode = bundleType == -1 && Environments.forceDebugMode;
        for (int i = 0; i < configJson.length(); i++) {
            try {
                String configStr = null;
                String fileStr = configJson.getString(i);
                if (!forceDebugMode) {
                    DioFile configFileTmp = new DioFile(file.toString(), fileStr);
                    if (!configFileTmp.exists()) {
                        configFileTmp = new DioFile(file.toString(), "/assets/" + fileStr);
                    }

                    if (!configFileTmp.exists()) {
                        FLog.c("[MRNBundle@storeConfig]", fileStr + " is null");
                        continue;
                    }
                    // The bundle read path is used only when not in debug mode; debug mode never
                    // touches the local files.
                    configStr = readDioAllText(configFileTmp, dioNotRefreshTimestamp);
                } else {
                    // 本地debug
                    configStr = MRNDebugManagerFactory.getInstance().getDebugServerProperties(fileStr);
                    if (TextUtils.isEmpty(configStr)) {
                        configStr = MRNDebugManagerFactory.getInstance().getDebugServerProperties("/assets/" + fileStr);
                        if (TextUtils.isEmpty(configStr)) {
                            FLog.c("[MRNBundle@storeConfig]", fileStr + " is null");
                            continue;
                        }
                    }
                }

                JSONObject configObj = ConversionUtil.parseObject(configStr);
                // 获取rules内的字段
                JSONObject rulesObj = configObj.optJSONObject("rules");
                if (rulesObj != null) {
                    // With the flag on, mappedChannels is stripped from every config except
                    // request ones (type 1).
                    if ((Boolean) MRNFeatureConfigManager.instance.getValue("RequestCommonParamConfig.enableMappingMRNChannel") && type != 1) {
                        rulesObj.remove("mappedChannels");
                    }

                    // 配置用jsFileName字段
                    String jsContentFile = rulesObj.optString("jsFileName");
                    String content = null;
                    if (!forceDebugMode) {
                        DioFile jsContentFileTmp = new DioFile(file.toString(), jsContentFile);
                        if (!jsContentFileTmp.exists()) {
                            jsContentFileTmp = new DioFile(file.toString(), "/assets/" + jsContentFile);
                        }
                        if (!jsContentFileTmp.exists()) {
                            FLog.c("[MRNBundle@storeConfig]", jsContentFile + " is null");
                            continue;
                        }
                        content = readDioAllText(jsContentFileTmp, dioNotRefreshTimestamp);
                    } else {
                        content = MRNDebugManagerFactory.getInstance().getDebugServerProperties(jsContentFile);
                        if (TextUtils.isEmpty(content)) {
                            content = MRNDebugManagerFactory.getInstance().getDebugServerProperties("/assets/" + jsContentFile);
                            if (TextUtils.isEmpty(content)) {
                                FLog.c("[MRNBundle@storeConfig]", jsContentFile + " is null");
                                continue;
                            }
                        }
                    }
                    // 添加 js 内容和配置级别，以配置文件名为 key 保存
                    rulesObj.put("jsContent", content);
                    rulesObj.put("level", type);
                    // Keyed by the listed file name, so a file listed twice keeps only its last
                    // readable entry.
                    configMap.put(fileStr, rulesObj.toString());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The collected map replaces the target even when it is empty; any type other than 0 or 1
        // discards it.
        if (type == 0) {
            bundleConfigMap = configMap;
        } else if (type == 1) {
            requestConfigMap = configMap;
        }


    }

    /**
     * Compares only name and version, treating two nulls as equal; this matches hashCode, and
     * paths, type and configs are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MRNBundle that = (MRNBundle) o;

        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return version != null ? version.equals(that.version) : that.version == null;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (version != null ? version.hashCode() : 0);
        return result;
    }

    /**
     * A per-version directory "name_version" under the storage manager's attachment root; it holds
     * the legacy code.cache and is deleted on uninstall.
     */
    public File getBundleAttachmentDirectory() {
        MRNStorageManager storageManager = MRNStorageManager.getInstance(AppContextGetter.getContext());
        return new File(storageManager.getBundleAttachmentRootDirectory(), name + "_" + version);
    }

    /**
     * Returns a real file for a child path. A plain file in a directory bundle is returned
     * directly. An archive entry is copied into the cache manager's temp directory for that
     * archive and reused while isCacheValid accepts it. Returns null when the manager is
     * uninitialized or copying fails.
     */
    public File getCacheFile(String fontPath) {
        DioFileCacheManager cacheManager = sDioFileCacheManger;
        if (cacheManager == null) {
            return null;
        }
        DioFile fontFile = new DioFile(mDioFilePath, fontPath);
        if (!fontFile.isInArchive()) {
            return fontFile.getBaseFile();
        }
        File baseFile = fontFile.getBaseFile();
        File cacheFile = null;
        if (baseFile != null) {
            File cacheDir = cacheManager.getTempDir(baseFile);
            fontFile.resolve();
            // The entry type's ordinal selects where the entry path is held: 0 reads entry.path, 1
            // reads entryPath, and any other type gives an empty name.
            int ordinal = fontFile.type.ordinal();
            String entryName;
            if (ordinal == 0) {
                entryName = fontFile.entry.path;
            } else if (ordinal == 1) {
                entryName = fontFile.entryPath;
            } else {
                entryName = "";
            }
            // 缓存文件名由路径的 hash 和长度组成
            String cacheName = !com.meituan.dio.utils.TextUtils.isEmpty(entryName)
                    ? String.format("%s%s", Integer.valueOf(Math.abs(entryName.hashCode())), Integer.valueOf(entryName.length()))
                    : "";
            // The cache name is the absolute hash of the entry path followed by its length, e.g.
            // the 11-character "fonts/a.ttf" gives its hash digits then "11".
            cacheFile = new File(cacheDir, cacheName);
        }
        if (cacheManager.isCacheValid(fontFile, cacheFile)) {
            return cacheFile;
        }
        File tempFile = null;
        try {
            // Copies into a uniquely named temp file in the same directory and then renames it, so
            // the cache file appears only once the copy is complete.
            tempFile = new File(cacheFile.getParentFile(), DioFileCacheManager.newTempFileName());
            fontFile.copyTo(tempFile);
            // If the rename fails but the cache file now passes isCacheValid, that file is still
            // returned.
            if (tempFile.renameTo(cacheFile) || cacheManager.isCacheValid(fontFile, cacheFile)) {
                return cacheFile;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs in every case; after a successful rename nothing is left under the temp name.
            com.meituan.dio.utils.FileUtil.deleteRecursively(tempFile);
        }
        return null;
    }

    /**
     * Reads the whole child file into memory; returns null on IOException.
     */
    public byte[] getChildFileData(String childPath) {
        try {
            return getDioFile(childPath).readBytes();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The caller owns the returned stream and must close it; returns null on IOException.
     */
    public InputStream getChildFileInputStream(String childPath) {
        try {
            return getDioFile(childPath).openStream(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns -1 for a null or empty path; otherwise it returns what DioFile.getSize reports.
     */
    public long getChildFileSize(String childPath) {
        if (TextUtils.isEmpty(childPath)) {
            return -1;
        }
        return getDioFile(childPath).getSize();
    }

    public boolean isChildFileExistent(String childPath) {
        if (TextUtils.isEmpty(childPath)) {
            return false;
        }
        return getDioFile(childPath).exists();
    }

    public boolean isJSFileExistent() {
        return isChildFileExistent(BUNDLE_JS);
    }

    /**
     * True only when the debug manager reports this name and version as locked and the app is not
     * in plain production mode, that is productionMode is off or forceDebugMode is on.
     */
    public boolean isLocked() {
        return (!Environments.forceDebugMode && Environments.productionMode) == false
                && MRNDebugManagerFactory.getInstance().isBundleLocked(name, version);
    }

    /**
     * Registers each font in mFonts with ReactFontManager under its family name, using the file
     * from getCacheFile. Every outcome, including each skip, goes to
     * FontsUtils.reportFontRegister.
     */
    public void registerFonts() {
        if (mFonts == null)
            return;
        for (Map.Entry<String, String> entry : mFonts.entrySet()) {
            if (entry.getValue() != null) {
                String bundleName = this.name;
                String fontName = entry.getKey();
                // Extracts the font from an archive on first use if install has not already cached
                // it.
                File fontFile = getCacheFile(FontsUtils.normalizeFontPath(entry.getValue()));
                String fontInfo = bundleName + "_" + fontName;
                // With this flag, outcomes are remembered per "bundleName_fontName" in
                // FontsUtils.fontCache. A recorded success is skipped on later calls,
                // and a recorded failure is tried again and reported with 2 instead of 1.
                boolean fixFontRegisterFail = (Boolean) MRNFeatureConfigManager.instance.getValue("MRNCommon.fixFontRegisterFail");
                if (TextUtils.isEmpty(fontName) || fontFile == null) {
                    LoganUtil.log("[FontsUtils@registerFont]", "fontName is empty or file is null, font info:" + fontInfo);
                    FontsUtils.reportFontRegister(fixFontRegisterFail, bundleName, fontName, 1, 0, "fontName is empty or file is null");
                    continue;
                }
                if (fixFontRegisterFail) {
                    ConcurrentHashMap registerResults = FontsUtils.fontCache;
                    if (registerResults.containsKey(fontInfo) && (Boolean) registerResults.get(fontInfo)) {
                        LoganUtil.log("[FontsUtils@registerFont]", "font is registered, font info:" + fontInfo);
                        FontsUtils.reportFontRegister(fixFontRegisterFail, bundleName, fontName, 1, 0, "font is registered");
                        continue;
                    }
                }
                // The path must be a readable regular file before Typeface.createFromFile is
                // attempted.
                if (!(fontFile.isFile() && fontFile.exists() && fontFile.canRead())) {
                    LoganUtil.log("[FontsUtils@registerFont]", "font file illegal, font info:" + fontInfo);
                    FontsUtils.reportFontRegister(fixFontRegisterFail, bundleName, fontName, 1, 0, "font file illegal");
                    continue;
                }
                try {
                    Typeface typeface = Typeface.createFromFile(fontFile);
                    ReactFontManager fontManager = ReactFontManager.getInstance();
                    if (fontManager == null) {
                        LoganUtil.log("[FontsUtils@registerFont]", "ReactFontManager is null, bundleName:" + bundleName);
                        FontsUtils.reportFontRegister(fixFontRegisterFail, bundleName, fontName, 1, 0, "ReactFontManager is null");
                        continue;
                    }
                    // Registered under the style the loaded typeface reports for itself.
                    fontManager.setTypeface(fontName, typeface.getStyle(), typeface);
                    // 加载失败时会降级为系统默认字体
                    boolean success = !com.meituan.android.mrn.utils.Objects.equals(typeface, Typeface.DEFAULT);
                    if (fixFontRegisterFail) {
                        ConcurrentHashMap registerResults = FontsUtils.fontCache;
                        boolean failedBefore = registerResults.containsKey(fontInfo) && !(Boolean) registerResults.get(fontInfo);
                        FontsUtils.reportFontRegister(fixFontRegisterFail, bundleName, fontName, failedBefore ? 2 : 1, success ? 1 : 0,
                                failedBefore && !success
                                        ? "register fail previously, this time it was downgraded to system font"
                                        : !failedBefore && !success ? "downgrade to system font" : "");
                        registerResults.put(fontInfo, success);
                    } else {
                        FontsUtils.reportFontRegister(fixFontRegisterFail, bundleName, fontName, 1, 1, "");
                    }
                    LoganUtil.log("[FontsUtils@registerFont]", String.format("fontName:%s fontPath:%s fontStyle:%s bundleName:%s success:%s",
                            fontName, fontFile.getAbsolutePath(), Integer.valueOf(typeface.getStyle()), bundleName,
                            Boolean.valueOf(success)));
                } catch (Throwable e) {
                    LoganUtil.logError("[FontsUtils@registerFont]", e, bundleName);
                    FontsUtils.reportFontRegister(fixFontRegisterFail, bundleName, fontName, 1, 0, "catch error:" + e.getMessage());
                }
            }
        }
    }

    @Override
    public String toString() {
        // The location comes from getJSFilePath, i.e. mDioFilePath joined with index.js.
        return "MRNBundle{" +
                "name='" + name + '\'' +
                ", version='" + version + '\'' +
                ", location='" + getJSFilePath() + '\'' +
                '}';
    }

    /**
     * Removes the bundle's files and derived artifacts: the package file, the zip or the archive's
     * extracted-file cache, the updater entry, the attachment directory, the code cache and the
     * Hermes and QuickJS bytecode. It always returns true, and updater failures are ignored.
     */
    public boolean uninstall() {
        MRNResReporter.getInstance().reportPackageDelete(this, mDeleteSource);
        MRNBundleManager.deleteBundleFile(getBundlePath());
        if (isZipBundle()) {
            File oldBundleFile = new File(mZipFilePath);
            if (oldBundleFile.exists()) {
                FileUtil.deleteFile(oldBundleFile);

            }
        } else {
            // For a non-zip bundle sDioFileCacheManger must already be initialized here.
            File oldBundleFile = new File(mDioFilePath);
            com.meituan.dio.utils.FileUtil.deleteRecursively(sDioFileCacheManger.getTempDir(oldBundleFile));
        }
        try {
            MRNUpdater.getInstance().removeBundle(name, version);
        } catch (Throwable e) {

        }
        // 删除bundle目录扩展目录
        File attachmentDirectory = getBundleAttachmentDirectory();
        FileUtil.deleteDirectory(attachmentDirectory);
        CodeCacheManager.getInstance().removeCodeCache(name, version, 3);
        ByteCodeManager.getInstance2().removeByteCode(MRNInstance.EngineType.QUICKJS, name, version);
        ByteCodeManager.getInstance2().removeByteCode(MRNInstance.EngineType.HERMES, name, version);
        return true;
    }

    public void install() {
        install(false);
    }

    /**
     * Fonts are always cached first; skipCodeCache skips only the two code-cache steps after that.
     */
    public void install(boolean skipCodeCache) {
        LoganUtil.log("[MRNBundle@install]", this, skipCodeCache);
        cacheFontFiles();
        if (skipCodeCache) {
            return;
        }
        createCodeCacheWhenInstall1();
        createCodeCacheWhenInstall();
    }

    /**
     * Calls getCacheFile for every font so archived fonts are extracted ahead of registerFonts;
     * the returned files are discarded.
     */
    private void cacheFontFiles() {
        if (mFonts == null)
            return;
        LoganUtil.log("[MRNBundle@cacheFontFiles]", this, "mFonts:", mFonts.toString());
        for (Map.Entry<String, String> entry : mFonts.entrySet()) {
            if (entry.getValue() != null) {
                getCacheFile(FontsUtils.normalizeFontPath(entry.getValue()));
            }
        }
    }

    /**
     * Builds the legacy code.cache in the attachment directory only for bundles the app provider
     * lists and only when that file does not exist yet; the callbacks just log the outcome.
     */
    @Deprecated
    private void createCodeCacheWhenInstall1() {
        if (!AppProvider.getInstance().needToCreateCodeCacheWhenBundleInstall(name)) {
            LoganUtil.log("[MRNBundle@createCodeCache]", this, "不在白名单内");
            return;
        }
        File cacheFile = getJSCodeCacheFile();
        if (cacheFile == null) {
            return;
        }
        if (!cacheFile.exists()) {
            JSCodeCacheCreator.Callback callback = new JSCodeCacheCreator.Callback() {
                @Override
                public void onSuccess() {
                    LoganUtil.log("MRNBundle@createCodeCache", String.format("Success to create code cache, %s_%s, CodeCacheFile: %s", name, version,
                            cacheFile));
                }

                @Override
                public void onFail(Throwable throwable) {
                    LoganUtil.log("MRNBundle@createCodeCache", String.format("Fail to create code cache, %s_%s, CodeCacheFile: %s, error: %s", name, version,
                            cacheFile, throwable));
                }
            };
            LoganUtil.log("[MRNBundle@createCodeCache]", "createCodeCacheFromDioFile", this);
            JSCodeCacheCreator.createCodeCache(mDioFilePath, getJSFilePath(), cacheFile.toString(), callback);
        }
    }

    /**
     * Asks CodeCacheManager to build a cache for this version only when a stored cache entry with
     * the same bundle name, in any version, still has its file on disk. E.g. a surviving cache for
     * rn_a 1.0 makes installing rn_a 1.1 build one too.
     */
    private void createCodeCacheWhenInstall() {
        CodeCacheManager codeCacheManager = CodeCacheManager.getInstance();
        CodeCacheStorageInfoStore storageInfoStore = codeCacheManager.storageInfoStore;
        List<CodeCacheStorageInfo> infoList = new ArrayList<>();
        if (name != null) {
            for (CodeCacheStorageInfo info : (Collection<CodeCacheStorageInfo>) storageInfoStore.infoCache.values()) {
                if (name.equals(info.bundleName)) {
                    infoList.add(info);
                }
            }
        }
        boolean existsCodeCache = false;
        if (!infoList.isEmpty()) {
            for (CodeCacheStorageInfo info : infoList) {
                File file = codeCacheManager.getCodeCacheFile(getCompleteName(info.bundleName, info.version));
                if (file != null && file.exists()) {
                    existsCodeCache = true;
                    break;
                }
            }
        }
        if (existsCodeCache) {
            CodeCacheManager.getInstance().createCodeCache(this);
        }
    }

    /**
     * Absolute path of code.cache inside the attachment directory; the file may not exist.
     */
    @Deprecated
    public File getJSCodeCacheFile() {
        File cacheFile = new File(getBundleAttachmentDirectory(), "code.cache");
        return cacheFile.getAbsoluteFile();
    }

    public String getBundlePath() {
        return mDioFilePath;
    }

    public String getCompleteName() {
        return getCompleteName(name, version);
    }

    public String getChildFilePath(String childPath) {
        return PathUtil.join(getBundlePath(), childPath);
    }

    /**
     * Resolves against mDioFilePath, so the same call works for a plain directory and for an
     * archive.
     */
    public DioFile getDioFile(String childPath) {
        return new DioFile(mDioFilePath, childPath);
    }

    public byte[] getJSFileData() {
        return getChildFileData(BUNDLE_JS);
    }

    public InputStream getJSFileInputStream() {
        return getChildFileInputStream(BUNDLE_JS);
    }

    public String getJSFilePath() {
        return getChildFilePath(BUNDLE_JS);
    }

    public long getJSFileSize() {
        return getChildFileSize(BUNDLE_JS);
    }

    /**
     * Asks ByteCodeManager using the "name_version" key; no file inside the bundle is checked.
     */
    public boolean isByteCodeFileExistent(MRNInstance.EngineType engineType) {
        return ByteCodeManager.getInstance2().hasByteCode(engineType, getCompleteName());
    }

    /**
     * True only for bundles created by fromZipFile with a non-empty zip path.
     */
    public boolean isZipBundle() {
        return !TextUtils.isEmpty(mZipFilePath);
    }


    /**
     * Bundle 的依赖
     */
    @Keep
    public static class MRNBundleDependency implements Serializable {

        /**
         * Filled from meta.json dependencies entries; a missing key becomes an empty string.
         */
        public String name;
        public String version;

        /**
         * Value equality on name and version, so duplicate dependencies collapse in a set.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            MRNBundleDependency that = (MRNBundleDependency) o;

            if (name != null ? !name.equals(that.name) : that.name != null) return false;
            return version != null ? version.equals(that.version) : that.version == null;
        }

        @Override
        public int hashCode() {
            int result = name != null ? name.hashCode() : 0;
            result = 31 * result + (version != null ? version.hashCode() : 0);
            return result;
        }

        /**
         * Same "name_version" format as MRNBundle.getCompleteName; this is the string the
         * dependency report sends.
         */
        public String getCompleteName() {
            return name + "_" + version;
        }
    }

}
