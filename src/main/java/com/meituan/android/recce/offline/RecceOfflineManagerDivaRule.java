/*
 * Resolves a local file path and version for a business's offline package and hands them to a
 * ResourceReadyCallback on the main thread. loadRecceOffline first looks at remote packages cached
 * earlier by fetchRemoteOffline plus the newest usable preset, and delivers the newest file that
 * is not blacklisted and is available. Only when none qualifies does it start a preset copy on a
 * background executor and a remote fetch at the same time, both feeding one
 * InternalResourceReadyCallback. fetchRemoteOffline records each readable remote package in the
 * static map of RecceOfflineFileDivaManager under a class lock. notifyReady and notifyError move
 * delivery onto the main thread.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.DDLoader;
import com.meituan.met.mercury.load.core.DDLoaderManager;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.LoadCallback;
import com.sankuai.android.jarvis.Jarvis;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecceOfflineManagerDivaRule {

    /**
     * 参数解析：把额外参数转换成 ExtraParamsBean 对象列表
     */
    @Nullable
    public static List<Object> buildExtraParams(HashMap<String, Object> extraParams) {
        // Null means either an empty input map or a reflection failure, so callers cannot tell the
        // two apart; otherwise there is one bean per map entry, e.g. {a=1, b=2} gives two beans in
        // the map's iteration order.
        List<Object> params = null;
        if (extraParams.size() != 0) {
            try {
                params = new ArrayList<>();
                // The bean class is looked up by name at runtime and must have a public (String,
                // Object) constructor; any failure here or in newInstance lands in the catch
                // below.
                Class<?> extraParamsBeanClass = Class.forName(extraParamsBeanClassName);
                Constructor<?> extraParamsConstructor = extraParamsBeanClass.getConstructor(String.class, Object.class);
                for (Map.Entry<String, Object> extraParam : extraParams.entrySet()) {
                    Object extraParamBeanObj = extraParamsConstructor.newInstance(extraParam.getKey(), extraParam.getValue());
                    params.add(extraParamBeanObj);
                }
            } catch (Exception e) {
                Log.d("RecceOfflineManagerDiva", e.getMessage(), e);
                // Beans already built before the failure are discarded rather than returned as a
                // partial list.
                params = null;
            }
        }

        return params;
    }

    /**
     * Bound to the main looper so the notify methods can post callbacks from worker threads.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Public and mutable; buildExtraParams reads it again on every call.
     */
    public static String extraParamsBeanClassName = "com.meituan.met.mercury.load.bean.ExtraParamsBean";

    /**
     * Tag sent with each ready callback; of these, this class itself passes PRESET_CACHE,
     * NET_CACHE and LATEST_NET.
     */
    public enum RecceOfflineSource {
        /**
         * 拉取实时远端包
         */
        LATEST_NET,
        /**
         * 远端包缓存
         */
        NET_CACHE,
        /**
         * 预置包
         */
        PRESET,
        /**
         * 预置包缓存
         */
        PRESET_CACHE,
        /**
         * 调试场景
         */
        DEBUG,
        /**
         * 网络拉取
         */
        NET,
    }

    public static void loadRecceOffline(Context context, String businessId, ResourceReadyCallback callback) {
        // Presets, and any file that is neither a preset nor a Diva file, are tagged with this
        // source.
        RecceOfflineSource cacheRecceOfflineSource = RecceOfflineSource.PRESET_CACHE;
        RecceOfflineManagerType recceOfflineManagerType = RecceOfflineManagerType.Diva;

        long allStartTime = System.currentTimeMillis();
        // The start is reported before the empty check, so a rejected request still has a matching
        // start and fail report.
        RecceOfflineReport.reportRequestStart(businessId, "", recceOfflineManagerType);

        if (TextUtils.isEmpty(businessId)) {
            notifyError(callback, "businessId is null");
            RecceOfflineReport.reportRequestFail(businessId, "", recceOfflineManagerType);
            return;
        }

        ArrayList<RecceOfflineFile> offlineFiles = new ArrayList<>();

        // Remote packages recorded by earlier successful fetchRemoteOffline calls for this
        // business.
        List<RecceOfflineFileDiva> filesByDiva = RecceOfflineFileDivaManager.getFilesByBusinessId(businessId);
        if (filesByDiva != null && filesByDiva.size() > 0) {
            offlineFiles.addAll(filesByDiva);
        }

        // 取版本最高且可用的预置包
        RecceOfflineFilePreset presetOffline = null;
        List<RecceOfflineFilePreset> presetFiles = RecceOfflineFilePreset.getPresetsForBusiness(context, businessId);
        if (presetFiles != null && presetFiles.size() != 0) {
            // Arguments are passed as (right, left), reversing compareVersion's order so the
            // newest version comes first.
            Collections.sort(presetFiles, (left, right) -> RecceOfflineFileUtil.compareVersion(right.getVersion(), left.getVersion()));
            for (RecceOfflineFilePreset presetFile : presetFiles) {
                // Only the first preset that is available and has a path is kept; the blacklist is
                // applied later, in the merged loop.
                if (presetFile != null && presetFile.availableFlagIsTrue() && !TextUtils.isEmpty(presetFile.getFilePath(context))) {
                    presetOffline = presetFile;
                    break;
                }
            }
        } else {
            Log.d("RecceOfflineFilePresetM", "getPresetOffline: 本地不存在预置包");
        }
        if (presetOffline != null) {
            offlineFiles.add(presetOffline);
        }

        if (offlineFiles.size() != 0) {
            // Sorted again so cached remote files and the preset compete only on version;
            // Collections.sort is stable, so on a tie a Diva file, added first, wins over the
            // preset.
            Collections.sort(offlineFiles, (left, right) -> RecceOfflineFileUtil.compareVersion(right.getVersion(), left.getVersion()));

            for (RecceOfflineFile recceOfflineFile : offlineFiles) {
                // A file is skipped if its version is blacklisted for this business, its available
                // flag is false, or it has no path.
                if (
                        RecceOfflineBlackVersionsHorn.getInstance().isBlackVersion(businessId, recceOfflineFile.getVersion())
                                || !recceOfflineFile.availableFlagIsTrue()
                                || TextUtils.isEmpty(recceOfflineFile.getFilePath(context))
                ) {
                    continue;
                }

                RecceOfflineSource recceOfflineSource = cacheRecceOfflineSource;
                if (recceOfflineFile instanceof RecceOfflineFilePreset) {
                    recceOfflineSource = cacheRecceOfflineSource;
                } else if (recceOfflineFile instanceof RecceOfflineFileDiva) {
                    recceOfflineSource = RecceOfflineSource.NET_CACHE;
                }
                // Only the first file that passes is delivered, and the return below skips both
                // the preset copy and the network fetch.
                notifyReady(callback, recceOfflineFile.getFilePath(context), recceOfflineFile.getVersion(), recceOfflineSource);

                // Reporting is tied to a non-null callback even though notifyReady already ignores
                // null.
                if (callback != null) {
                    if (recceOfflineSource == cacheRecceOfflineSource) {
                        RecceOfflineReport.reportPresetCacheSuccess(businessId, recceOfflineFile.getVersion(), allStartTime, recceOfflineManagerType);
                    } else {
                        RecceOfflineReport.reportCacheSuccess(businessId, recceOfflineFile.getVersion(), allStartTime, recceOfflineManagerType);
                    }
                }

                return;
            }
        }


        // Single sink for both the preset result and the remote result; the two anonymous
        // callbacks below forward into it and add their own reports.
        final InternalResourceReadyCallback internalCallback = new InternalResourceReadyCallback(context, businessId, callback, allStartTime, recceOfflineManagerType);
        internalCallback.reportEnabled = true;
        internalCallback.reportPrepareStart();

        // startTime times the prepare phase only, while allStartTime times the whole request.
        final long startTime = System.currentTimeMillis();
        // 加载预置包
        ResourceReadyCallback presetCallback = new ResourceReadyCallback() {
            @Override
            public void onResourceReady(String homeModulePath, String k, RecceOfflineSource v) {
                internalCallback.onResourceReady(homeModulePath, k, v);
                RecceOfflineReport.reportPreparePresetSuccess(businessId, k, allStartTime, startTime, recceOfflineManagerType);
            }

            @Override
            public void onResourceError(String throwable) {
                internalCallback.onResourceError(throwable);
                RecceOfflineReport.reportPreparePresetFail(businessId, recceOfflineManagerType);
            }
        };
        // Every preset for the business goes to the copy task, not just the one picked above,
        // copied into a new list.
        List<RecceOfflineFilePreset> presetFilesToCopy = RecceOfflineFilePreset.getPresetsForBusiness(context, businessId);
        if (presetFilesToCopy != null && presetFilesToCopy.size() != 0) {
            Log.d("RecceOfflineFilePresetM", "getPresetOffline: 重新拷贝预置包");
            new RecceOfflineFilePresetManager.GetPresetOfflineAsyncTask(context, new ArrayList<>(presetFilesToCopy), presetCallback)
                    .executeOnExecutor(Jarvis.obtainExecutor());
        } else {
            // With no presets the error is forwarded at once on the calling thread.
            presetCallback.onResourceError("本地不存在预置包");
            Log.d("RecceOfflineFilePresetM", "getPresetOffline: 本地不存在预置包");
        }
        // 加载远端包
        fetchRemoteOffline(context, businessId, DDLoadStrategy.LOCAL_FIRST, new ResourceReadyCallback() {
            @Override
            public void onResourceReady(String path, String s, RecceOfflineSource v) {
                internalCallback.onResourceReady(path, s, v);
                RecceOfflineReport.reportPrepareRemoteSuccess(businessId, s, allStartTime, startTime, recceOfflineManagerType);
            }

            @Override
            public void onResourceError(String throwable) {
                internalCallback.onResourceError(throwable);
                RecceOfflineReport.reportPrepareRemoteFail(businessId, recceOfflineManagerType);
            }
        });
    }

    /**
     * Loads the package through the loader, checks it, and reports its local path via callback; a
     * blacklisted version triggers one NET_FIRST retry.
     */
    public static void fetchRemoteOffline(final Context context, final String businessId, final DDLoadStrategy loadStrategy, final ResourceReadyCallback callback) {
        final DDLoader ddLoader = DDLoaderManager.getLoader("jinrong_wasai");
        Log.e("RecceOfflineManagerDiva", "getRemoteRecceOffline start");
        DDLoadParams params = new DDLoadParams(1);
        params.setBusinessSdkVersion("1.26.0.7");
        try {
            // The extraParams field is set reflectively by its public name; any failure in this
            // block is logged and the load still proceeds without extra params.
            Field field = DDLoadParams.class.getField("extraParams");

            HashMap<String, Object> extraParams = new HashMap<>();
            extraParams.put("prop_major_version", 1);
            extraParams.put("prop_minor_version", 7);
            String recceRegion = null;
            if (!TextUtils.isEmpty(recceRegion)) {
                extraParams.put("recceRegion", recceRegion);
            }
            // Plugin versions with this prefix are merged in; a key equal to an earlier one
            // overwrites it.
            Map<String, Object> pluginVersions = RecceOfflineFileUtil.getPluginVersions("recce_plugin_");
            if (pluginVersions.size() > 0) {
                extraParams.putAll(pluginVersions);
            }
            // Can be null, in which case the field is set to null.
            List<Object> value = buildExtraParams(extraParams);
            field.set(params, value);
        } catch (Throwable e) {
            Log.d("RecceOfflineManagerDiva", e.getMessage(), e);
        }
        ddLoader.loadResource(businessId, loadStrategy, params, new LoadCallback() {
            @Override
            public void onSuccess(@Nullable final DDResource ddResource) {
                // A success without a version or local path is treated as a remote failure.
                if (ddResource == null || TextUtils.isEmpty(ddResource.getVersion()) || TextUtils.isEmpty(ddResource.getLocalPath())) {
                    Log.d("RecceOfflineManagerDiva", "getRemoteRecceOffline: 拉取离线包成功，但是 ddResource 不合法");
                    notifyError(callback, "remote_fail");
                    return;
                }
                // Under any strategy other than NET_FIRST this retries once with NET_FIRST; under
                // NET_FIRST it fails, so recursion stops after one level.
                if (RecceOfflineBlackVersionsHorn.getInstance().isBlackVersion(businessId, ddResource.getVersion())) {
                    if (loadStrategy == DDLoadStrategy.NET_FIRST) {
                        notifyError(callback, "remote_fail");
                    } else {
                        fetchRemoteOffline(context, businessId, DDLoadStrategy.NET_FIRST, callback);
                    }
                    return;
                }
                RecceOfflineFileDiva recceOfflineFile = new RecceOfflineFileDiva(businessId, ddResource.getVersion(), ddResource.getLocalPath(), ddResource.getMd5());
                // The file is only recorded and delivered if the readability check passes;
                // otherwise an unavailable-file error is reported.
                recceOfflineFile.asyncCanRead(context, false, (boolean canRead, RecceOfflineFile file) -> {
                    if (canRead) {
                        // 记录可用的远端包，同一业务同一版本只记录一次
                        synchronized (RecceOfflineFileDivaManager.class) {
                            if (!TextUtils.isEmpty(businessId) && recceOfflineFile != null) {
                                HashMap<String, List<RecceOfflineFileDiva>> fileMap = RecceOfflineFileDivaManager.fileDivasByBusinessId;
                                List<RecceOfflineFileDiva> divaFiles = fileMap.get(businessId);
                                if (divaFiles == null) {
                                    divaFiles = new ArrayList<>();
                                    fileMap.put(businessId, divaFiles);
                                }
                                // Duplicates are matched on version and business id, e.g. a second
                                // successful fetch of the same version leaves the list with one
                                // entry.
                                boolean exists = false;
                                for (RecceOfflineFileDiva diva : divaFiles) {
                                    if (diva != null && TextUtils.equals(diva.getVersion(), recceOfflineFile.getVersion())
                                            && TextUtils.equals(diva.getBusinessId(), recceOfflineFile.getBusinessId())) {
                                        exists = true;
                                        break;
                                    }
                                }
                                if (!exists) {
                                    divaFiles.add(recceOfflineFile);
                                }
                            }
                        }
                        Log.d("RecceOfflineManagerDiva", "getRemoteRecceOffline: 拉取离线包成功，离线包 businessId is " + businessId + " version is " + ddResource.getVersion());
                        // Tagged LATEST_NET under either load strategy.
                        notifyReady(callback, ddResource.getLocalPath(), ddResource.getVersion(), RecceOfflineSource.LATEST_NET);
                    } else {
                        notifyError(callback, "recce_ddd_load_resource_file_unavailable");
                    }
                });
            }

            @Override
            public void onFail(Exception e) {
                Log.d("RecceOfflineManagerDiva", e.getMessage(), e);
                // Every loader failure maps to the same remote_fail code that the invalid-resource
                // case uses.
                notifyError(callback, "remote_fail");
            }
        });
    }

    /**
     * A null callback is ignored; on the main thread the error is delivered synchronously,
     * otherwise it is posted and runs later.
     */
    public static void notifyError(final ResourceReadyCallback callback, final String throwable) {
        if (callback == null) {
            return;
        }
        boolean isMain = Looper.getMainLooper() == Looper.myLooper();
        if (isMain) {
            callback.onResourceError(throwable);
        } else {
            mainHandler.post(() -> callback.onResourceError(throwable));
        }
    }

    /**
     * Same threading rule as notifyError: synchronous on the main thread, posted to mainHandler
     * otherwise.
     */
    public static void notifyReady(final ResourceReadyCallback callback, final String homeModulePath, final String k, final RecceOfflineSource s) {
        if (callback == null) {
            return;
        }
        boolean isMain = Looper.getMainLooper() == Looper.myLooper();
        if (isMain) {
            callback.onResourceReady(homeModulePath, k, s);
        } else {
            mainHandler.post(() -> callback.onResourceReady(homeModulePath, k, s));
        }
    }

    /**
     * Callback that only logs the outcome and passes nothing on.
     */
    static class RefreshLogCallback implements ResourceReadyCallback {

        public RefreshLogCallback() {
        }

        @Override
        public void onResourceReady(String homeModulePath, String k, RecceOfflineManagerDivaRule.RecceOfflineSource v) {
            Log.d("RecceOfflineManagerDiva", "refreshRecceOfflineCache: 拉取离线包成功");
        }

        @Override
        public void onResourceError(String throwable) {
            Log.d("RecceOfflineManagerDiva", "refreshRecceOfflineCache: 拉取离线包失败 " + throwable);
        }
    }
}
