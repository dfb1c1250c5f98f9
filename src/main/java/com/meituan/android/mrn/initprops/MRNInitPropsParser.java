/*
 * Reads a bundle's init-properties JSON files from the bundle directory, parses them with Gson and
 * caches each MRNInitPropsConfig by file name. MRNInitPropsManager keeps one instance per bundle
 * name and version, calls loadConfigFile or parseConfig, then marks loadedFiles and reads configs.
 * A missing component file falls back to the bundle-wide init_properties.json when that file
 * admits the component. getCommonProps builds one process-wide map of app and device values on
 * first use.
 */
package com.meituan.android.mrn.initprops;

import android.os.Build;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.config.IAppProvider;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.msi.MsiApiManager;
import com.meituan.android.mrn.utils.FileUtil;
import com.meituan.dio.easy.DioFile;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 解析MRN启动参数配置文件，并获取解析得到的启动参数
 */
public class MRNInitPropsParser {
    public MsiApiManager apiManager;
    /**
     * Built once by getCommonProps and shared by every parser.
     */
    public static volatile ConcurrentHashMap<String, Object> sharedProps;
    public MRNBundle bundle;
    // 文件是否已加载过的记录，加载后不管加载成功还是失败将Value标记为true，后续不再重复加载
    public ConcurrentHashMap<String, Boolean> loadedFiles;
    // 已解析出启动配置的缓存集合
    public ConcurrentHashMap<String, MRNInitPropsConfig> configs;
    public static final Gson GSON = new Gson();

    public MRNInitPropsParser(MRNBundle bundle) {
        this.bundle = bundle;
        loadedFiles = new ConcurrentHashMap<>();
        configs = new ConcurrentHashMap<>();
    }

    /**
     * 获取通用参数
     */
    public static Map<String, Object> getCommonProps() {
        // Double-checked locking on the class; the volatile field keeps other threads from seeing
        // the map before it is filled.
        if (sharedProps == null) {
            synchronized (MRNInitPropsParser.class) {
                if (sharedProps == null) {
                    ConcurrentHashMap<String, Object> props = new ConcurrentHashMap<>();
                    IAppProvider provider = AppProvider.getInstance();
                    if (provider != null) {
                        props.put("uuid", provider.getUUID());
                        props.put("appId", provider.getAppId());
                        props.put("appName", provider.getAppName());
                        props.put("appVersion", provider.getVersionName());
                        props.put("buildNumber", provider.getBuildNumber());
                    }
                    props.put("mrnVersion", "3.1235.205");
                    props.put("osVersion", Build.VERSION.RELEASE);
                    props.put("deviceManufacturer", Build.BRAND);
                    props.put("deviceModel", Build.MODEL);
                    sharedProps = props;
                }
            }
        }
        // uuid is rewritten on every call, or set to an empty string without a provider;
        // ConcurrentHashMap rejects null values, so a null getUUID throws NullPointerException.
        // Callers get the shared map itself, so changes they make reach every later caller.
        sharedProps.put("uuid", AppProvider.getInstance() != null ? AppProvider.getInstance().getUUID() : "");
        return sharedProps;
    }

    /**
     * 解析配置文件并返回结果
     *
     * @param configContent 配置文件JSON字符串
     * @param fileName      配置文件文件名，作为缓存标识
     * @return JSON解析出错返回false，否则返回true
     */
    public final boolean parseConfig(String configContent, String fileName) {
        // Empty content or file name stores nothing and still reports success.
        if (!TextUtils.isEmpty(configContent) && !TextUtils.isEmpty(fileName)) {
            try {
                MRNInitPropsConfig config = (MRNInitPropsConfig) GSON.fromJson(configContent,
                        new InitPropsConfigType().getType());
                // A null result from Gson caches nothing but still counts as success.
                if (config != null) {
                    configs.put(fileName, config);
                }
                return true;
            } catch (Throwable e) {
                FLog.d("[MRNInitPropsParser]", "loadConfig error", e);
                return false;
            }
        }
        return true;
    }

    /**
     * @param componentName 业务组件名称
     * @param fileName      配置文件所在的相对Bundle根目录的路径，相对根目录路径下直接给出文件名即可
     * @return 配置文件JSON解析出错返回false，拿不到配置文件或解析成功返回true
     */
    public final boolean loadConfigFile(String componentName, String fileName) {
        DioFile file = new DioFile(bundle.getBundlePath(), fileName);
        if (!file.exists()) {
            boolean isDefaultFile = TextUtils.equals(fileName, "init_properties.json");
            boolean loaded = true;
            if (isDefaultFile) {
                // A missing bundle-wide file is not an error.
                return true;
            }
            // 组件专属配置不存在时回退到默认配置文件
            if (loadedFiles.get("init_properties.json") == null || !loadedFiles.get("init_properties.json").booleanValue()) {
                DioFile defaultFile = new DioFile(bundle.getBundlePath(), "init_properties.json");
                if (!defaultFile.exists()) {
                    return true;
                }
                loaded = parseConfig(FileUtil.readFileContent(defaultFile), "init_properties.json");
            }
            MRNInitPropsConfig config = configs.get("init_properties.json");
            if (config != null) {
                List<String> components = config.components;
                // A null components list shares the default config with every component; with
                // components ["Home"], "Home" gets it under its own file name while "Cart" gets no
                // config and so no props.
                if (components == null || components.contains(componentName)) {
                    configs.put(fileName, config);
                }
            }
            // loaded stays true when the default was already loaded, so only a fresh parse failure
            // returns false.
            return loaded;
        }
        return parseConfig(FileUtil.readFileContent(file), fileName);
    }

    /**
     * Captures MRNInitPropsConfig as a Gson Type for fromJson.
     */
    static class InitPropsConfigType extends TypeToken<MRNInitPropsConfig> {
       public InitPropsConfigType() {
       }
    }
}
