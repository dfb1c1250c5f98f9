/*
 * Shared helpers for offline packages: they compare dotted numeric versions, check version ranges,
 * order candidate packages, gather every known package for a bundle, hash a stream with MD5, read
 * a package's info.json and collect plugin versions. compareVersion is the base of the ordering.
 * sortRecceOfflineFiles and the comparators below call it with swapped arguments to get
 * highest-version-first order, and isVersionInRange builds its bounds on it. extractVersion feeds
 * compareVersion by cutting each version down to its leading numeric part. The class holds no
 * mutable state.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.recce.ReccePlugin;
import com.meituan.android.recce.utils.HornConfigSecurity;
import com.meituan.dio.easy.DioFile;
import com.meituan.met.mercury.load.core.DDResource;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecceOfflineFileUtil {

    /**
     * Matches a leading run of digits followed by dot-separated digit groups, so "2.1.0-beta"
     * yields "2.1.0"; everything from the first non-matching character on is dropped.
     */
    public static final Pattern versionPattern = Pattern.compile("^\\d+(\\.\\d+)*");

    /**
     * 比较版本号谁大，谁小
     *
     * @param version1 版本1
     * @param version2 版本2
     * @return 前者大返回一个正数，后者大返回一个负数，相等则返回0
     */
    public static int compareVersion(String version1, String version2) {
        // Only the leading numeric part of each version is compared, so suffixes after it never
        // affect the result.
        version1 = extractVersion(version1);
        version2 = extractVersion(version2);
        String[] versionArr1 = version1.split("\\.");
        String[] versionArr2 = version2.split("\\.");
        if (versionArr1 == null) {
            return 0;
        }
        if (versionArr2 == null) {
            return 0;
        }
        int index = 0;
        // minLen holds the longer segment count; missing segments of the shorter version count as
        // 0, so 1.2 and 1.2.0 compare equal.
        int minLen = Math.max(versionArr1.length, versionArr2.length);
        int diff = 0;
        // Stops at the first segment pair that differs, comparing numerically. For 1.10 vs 1.9 the
        // first segments give 0 and the second give 10 - 9 = 1, so the result is 1.
        while (index < minLen && (diff = Integer.parseInt(index < versionArr1.length ? versionArr1[index] : "0") - Integer.parseInt(index < versionArr2.length ? versionArr2[index] : "0")) == 0) {
            index++;
        }
        // The raw difference is reduced to -1, 0 or 1.
        if (diff > 0) {
            return 1;
        } else if (diff < 0) {
            return -1;
        }
        return 0;
    }

    /**
     * Collects candidates in a fixed order: local Horn versions, then presets, then Diva files,
     * with no de-duplication across sources. Returns an empty list, not null, when none exist.
     */
    public static List<RecceOfflineFile> getAllOfflineFiles(Context context, String bundleName) {
        List<RecceOfflineFile> recceOfflineFiles = new ArrayList<>();

        List<RecceOfflineFileHorn> offlineFiles = RecceOfflineFileHornManager.safeGetLocalOfflineVersions(context, bundleName);
        if (offlineFiles != null && offlineFiles.size() > 0) {
            recceOfflineFiles.addAll(offlineFiles);
        }

        List<RecceOfflineFilePreset> presetFiles = RecceOfflineFilePreset.getPresetsForBusiness(context, bundleName);
        if (presetFiles != null && presetFiles.size() > 0) {
            recceOfflineFiles.addAll(presetFiles);
        }

        List<RecceOfflineFileDiva> divaFiles = RecceOfflineFileDivaManager.getFilesByBusinessId(bundleName);
        if (divaFiles != null && divaFiles.size() > 0) {
            recceOfflineFiles.addAll(divaFiles);
        }

        return recceOfflineFiles;
    }

    /**
     * Reads the stream to its end in 1024-byte chunks and returns the digest as 32 lower-case hex
     * characters. Returns null for a null stream or when any read or digest step throws.
     */
    public static String calculateMd5(InputStream in) {
        if (in == null) {
            return null;
        }

        String md5 = null;
        byte[] buff = new byte[1024];
        int len;

        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            while ((len = in.read(buff, 0, 1024)) != -1) {
                digester.update(buff, 0, len);
            }

            in.close();

            byte[] digest = digester.digest();
            StringBuilder hexString = new StringBuilder("");
            if (digest != null && digest.length > 0) {
                for (int i = 0; i < digest.length; i++) {
                    // Masking with 0xFF avoids sign extension, and the padding keeps two
                    // characters per byte: byte 0x0A becomes "a" and is written as "0a".
                    String temp = Integer.toHexString(0xFF & digest[i]);
                    if (temp.length() < 2) {
                        hexString.append(0);
                    }
                    hexString.append(temp);
                }

                md5 = hexString.toString();
            }
        } catch (Exception e) {
            // ignore
        }

        return md5;
    }

    /**
     * Returns the parsed info.json from the package directory at filePath. Returns null when
     * context or path is missing, when the file cannot be read, or when reading or parsing throws.
     */
    public static RecceOfflineInfo getRecceOfflineInfo(Context context, String filePath) {
        if (context == null || TextUtils.isEmpty(filePath)) {
            return null;
        }
        DioFile infoJson = new DioFile(filePath, "info.json");
        if (infoJson.s()) {
            File infoFile = infoJson.i();
            if (infoFile != null && infoFile.canRead()) {
                try {
                    String infoJsonContent = new String(infoJson.g(), StandardCharsets.UTF_8);
                    Log.d("RecceOfflineFileUtil", "getRecceOfflineInfo: infoJsonContent is " + infoJsonContent);
                    // The anonymous TypeToken subclass keeps the target type RecceOfflineInfo
                    // available at runtime for parseConfigWithDefaults.
                    return HornConfigSecurity.parseConfigWithDefaults(context, infoJsonContent, new TypeToken<RecceOfflineInfo>() {
                    });
                } catch (Exception e) {
                    Log.d("RecceOfflineFileUtil", e.getMessage(), e);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * 辅助从version中提取数字作为version的方法
     *
     * @param version
     * @return 提取的版本号，只包含数字和小数点.
     */
    @NonNull
    public static String extractVersion(String version) {
        // find() may search anywhere, but the ^ anchor limits a match to the start of the input,
        // so "v1.2" yields an empty string.
        Matcher matcher = versionPattern.matcher(version);
        if (matcher.find()) {
            return matcher.group();
        }
        return "";
    }

    /**
     * Both bounds are inclusive, and either may be empty to leave that side open; an empty version
     * counts as in range. Example: 1.5 with start 1.0 and end 2.0 passes both checks, while 2.0.1
     * with the same bounds fails because it compares above 2.0.
     */
    public static boolean isVersionInRange(String version, String versionStart, String versionEnd) {
        if (TextUtils.isEmpty(version)) {
            return true;
        } else if (!TextUtils.isEmpty(versionStart) && !TextUtils.isEmpty(versionEnd)) {
            return !(compareVersion(version, versionStart) < 0) && !(compareVersion(version, versionEnd) > 0);
        } else if (!TextUtils.isEmpty(versionStart)) {
            return !(compareVersion(version, versionStart) < 0);
        } else {
            return TextUtils.isEmpty(versionEnd) || !(compareVersion(version, versionEnd) > 0);
        }
    }

    /**
     * Builds a name-to-version map from each ReccePlugin that ServiceLoader returns, skipping
     * plugins with an empty name or version. A non-empty prefix is prepended to each key, e.g.
     * prefix "p_" and plugin "map" give key "p_map". When two plugins produce the same key, the
     * one later in the list keeps its version.
     */
    public static Map<String, Object> getPluginVersions(String prefix) {
        Map<String, Object> pluginVersions = new HashMap<>();
        List<ReccePlugin> reccePlugins = ServiceLoader.getServiceInstances(ReccePlugin.class, null, null);
        if (reccePlugins != null && reccePlugins.size() > 0) {
            for (ReccePlugin reccePlugin : reccePlugins) {
                if (!TextUtils.isEmpty(reccePlugin.getPluginName()) && !TextUtils.isEmpty(reccePlugin.getPluginVersion())) {
                    if (TextUtils.isEmpty(prefix)) {
                        pluginVersions.put(reccePlugin.getPluginName(), reccePlugin.getPluginVersion());
                    } else {
                        pluginVersions.put(
                                new StringBuilder(prefix).append(reccePlugin.getPluginName()).toString(),
                                reccePlugin.getPluginVersion()
                        );
                    }
                }
            }
        }
        return pluginVersions;
    }

    /**
     * A null bean gives plain descending order; otherwise the bean's default version is moved to
     * the front.
     */
    public static List<RecceOfflineFile> sortByBusinessDefault(List<? extends RecceOfflineFile> list,
                                                               RecceOfflineHornBusinessBean bean) {
        return sortRecceOfflineFiles(list, bean != null ? bean.getDefaultVersion() : null);
    }

    /**
     * Works on a new list and leaves the input untouched; null or empty input yields an empty
     * list.
     */
    public static List<RecceOfflineFile> sortRecceOfflineFiles(List<? extends RecceOfflineFile> newFiles,
                                                               String businessDefaultVersion) {
        if (newFiles == null || newFiles.size() == 0) {
            return new ArrayList<>();
        }

        // 所有预置包都按 version 从高到低的顺序排序
        List<RecceOfflineFile> recceOfflineFiles = new ArrayList<>(newFiles);
        Collections.sort(recceOfflineFiles, (pre, next) -> compareVersion(next.getVersion(), pre.getVersion()));

        if (TextUtils.isEmpty(businessDefaultVersion)) {
            return recceOfflineFiles;
        }

        // 将默认版本通过排序置顶
        Log.d("RecceOfflineFileUtil", "sortRecceOfflineFiles: defaultVersion is " + businessDefaultVersion);

        List<RecceOfflineFile> ignoreDefaultVersionFiles = new ArrayList<>();
        // After this loop, recceOfflineFiles keeps only the entries whose version equals the
        // default, still in descending order, and every other non-null entry is in
        // ignoreDefaultVersionFiles.
        Iterator<RecceOfflineFile> iterator = recceOfflineFiles.iterator();
        // 保留默认版本的离线包，其余的移到另一个列表
        while (iterator.hasNext()) {
            RecceOfflineFile file = iterator.next();
            if (file != null && TextUtils.equals(file.getVersion(), businessDefaultVersion)) {
                continue;
            }
            if (file != null) {
                ignoreDefaultVersionFiles.add(file);
            }
            iterator.remove();
        }
        // 排序剩余的离线包列表
        Collections.sort(ignoreDefaultVersionFiles, (pre, next) -> compareVersion(next.getVersion(), pre.getVersion()));
        // 将默认版本的离线包置顶
        Collections.addAll(recceOfflineFiles, ignoreDefaultVersionFiles.toArray(new RecceOfflineFile[0]));
        return recceOfflineFiles;
    }

    /**
     * Orders DDResource items by descending version, swapping the arguments to compareVersion just
     * like the preset ordering.
     */
    static final /* synthetic */ class ResourceVersionComparator implements Comparator {
        public static final ResourceVersionComparator $instance = new ResourceVersionComparator();

        public ResourceVersionComparator() {
        }

        @Override
        public final int compare(Object first, Object second) {
            DDResource resource = (DDResource) first;
            return RecceOfflineFileUtil.compareVersion(((DDResource) second).getVersion(), resource.getVersion());
        }
    }

    /**
     * Gives DDResource items the same descending-version ordering as ResourceVersionComparator.
     */
    static final /* synthetic */ class SecondResourceVersionComparator implements Comparator {
        public static final SecondResourceVersionComparator $instance = new SecondResourceVersionComparator();

        public SecondResourceVersionComparator() {
        }

        @Override
        public final int compare(Object first, Object second) {
            DDResource resource = (DDResource) first;
            return RecceOfflineFileUtil.compareVersion(((DDResource) second).getVersion(), resource.getVersion());
        }
    }
}
