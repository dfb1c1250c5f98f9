/*
 * Loads the native libraries behind the Hermes or QuickJS engine through DynLoader and records the
 * outcome in one process-wide status. initDynDownload first tries to load libraries already on the
 * device, and if that works it marks success and pre-initializes the engine. Otherwise it
 * registers a DynLoader init listener that downloads the engine's libraries, then calls
 * loadEngineLibrary and pre-initializes only on success. loadEngineLibrary attempts a load only
 * while the status is NOT_TRIED, so a recorded FAILED or SUCCESS is returned as is on later calls.
 */
package com.meituan.android.mrn.engine;

import android.content.Context;

import com.facebook.common.logging.FLog;
import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.DynLoaderDownloadCallBack;
import com.meituan.android.loader.DynLoaderInitListener;
import com.meituan.android.loader.DynParams;
import com.meituan.android.loader.DynState;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MRNJSEngineLibraryManager {

    /**
     * NOT_TRIED stays until a load attempt records FAILED or SUCCESS, and initDynDownload and
     * loadEngineLibrary both skip their work once it has changed.
     */
    public enum LoadStatus {
        NOT_TRIED,
        FAILED,
        SUCCESS
    }

    /**
     * Listed in load order: isLibraryAvailable loads the names one by one and stops at the first
     * that fails; both lists are unmodifiable, so callers cannot change the shared instances.
     */
    public static final List<String> hermesLibraries = Collections.unmodifiableList(Arrays.asList("fbjni", "hermes", "hermes-executor-release"));
    public static final List<String> quickjsLibraries = Collections.unmodifiableList(Arrays.asList("quickjs", "quickjs-executor-release"));

    /**
     * Marked volatile so a value written on one thread is visible to readers on other threads.
     */
    public static volatile LoadStatus loadStatus = LoadStatus.NOT_TRIED;

    /**
     * Any type other than HERMES or QUICKJS yields an empty list.
     */
    public static List<String> getLibraryNames(MRNInstance.EngineType engineType) {
        switch (engineType) {
            case HERMES:
                return hermesLibraries;
            case QUICKJS:
                return quickjsLibraries;
            default:
                return Collections.emptyList();
        }
    }

    public static void initDynDownload(final MRNInstance.EngineType type, final Context context) {
        // Unsupported types are only logged; loadStatus is left untouched.
        if (type != MRNInstance.EngineType.HERMES && type != MRNInstance.EngineType.QUICKJS) {
            FLog.i("MRNLightEngine", "initDynDownload unsupported engineType: " + type.name());
            return;
        }

        // Once any attempt is recorded, no listener is registered again, so a FAILED status also
        // blocks later downloads.
        if (loadStatus != LoadStatus.NOT_TRIED) {
            return;
        }

        // A null context selects the per-library available-and-load path in isLibraryAvailable; if
        // every library loads, no download is needed.
        if (isLibraryAvailable(type, null)) {
            loadStatus = LoadStatus.SUCCESS;
            FLog.i("[MRNLightEngine]", " pre init " + type.name());
            MRNInstanceManager.getInstance().preInitEngine(type);
            return;
        }

        FLog.i("MRNLightEngine", "DynLoader registerInitListener engineType: " + type.name());
        DynLoader.registerInitListener("mrn_engine_library_download_listener", new DynLoaderInitListener() {
            @Override
            public void onInitFinish() {
                FLog.i("MRNLightEngine", "DynLoader onInitFinish toggleDownload");
                DynParams.DynParamsBuilder dynamicParams = new DynParams.DynParamsBuilder();
                List<String> soFileParams = getLibraryNames(type);
                DynParams params = dynamicParams.params;
                // The download request carries exactly this engine's library names.
                params.soFileParams = soFileParams;
                DynLoader.toggleDownload(new DynLoaderDownloadCallBack() {
                    @Override
                    public void onDynDownloadSuccess() {
                        // Passing the context makes isLibraryAvailable use the batch check; if the
                        // status is no longer NOT_TRIED, the recorded value comes back without a
                        // new attempt.
                        MRNJSEngineLibraryManager.LoadStatus status = loadEngineLibrary(type, context);
                        FLog.i("MRNLightEngine", "DynDownloadSuccess, load library " + status.name());
                        if (status == LoadStatus.SUCCESS) {
                            MRNInstanceManager.getInstance().preInitEngine(type);
                        }
                    }

                    @Override
                    public void onDynDownloadFailure() {
                        // A failed download is only logged and loadStatus stays NOT_TRIED, so a
                        // later initDynDownload call can try again.
                        FLog.i("MRNLightEngine", "DynDownloadFailure " + type);
                    }
                }, params, false);
            }
        });
    }

    /**
     * Returns true only when every library of the engine loads; the first library that is
     * unavailable or fails to load returns false, and libraries loaded before it are not unloaded.
     */
    public static boolean isLibraryAvailable(MRNInstance.EngineType engineType, Context context) {
        if (engineType != MRNInstance.EngineType.HERMES && engineType != MRNInstance.EngineType.QUICKJS) {
            FLog.i("MRNLightEngine", "libraryAvailable unsupported engineType: " + engineType.name());
            return false;
        }

        if (context == null) {
            for (String libraryName: getLibraryNames(engineType)) {
                // Each library must pass the availability check before load is tried.
                if (DynLoader.available(libraryName, 1)) {
                    if (!DynLoader.load(libraryName)) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return true;

        } else {
            List<String> params = getLibraryNames(engineType);
            DynState dynState;
            // Without a loader implementation, availability depends only on whether DynLoader is
            // disabled for this context.
            if (DynLoader.loaderImpl != null) {
                dynState = DynLoader.loaderImpl.blockAvailableBatch(params, 1, false);
            } else {
                // DynLoader has no implementation yet; build the state directly
                boolean available = !DynLoader.isDisabled(context);
                dynState = new DynState(available, 1, "dynloader is not init!");
            }
            // Even after the batch check passes, each library must still load, or the result is
            // false.
            if (dynState.isAvailable) {
                for (String libraryName : getLibraryNames(engineType)) {
                    if (!DynLoader.load(libraryName)) {
                        return false;
                    }
                }
                return true;
            } else {
                FLog.i("MRNLightEngine", "blockAvailableBatch failed: " + dynState.message);
            }
        }
        return false;
    }

    /**
     * Example: the first call with both libraries loadable sets SUCCESS; a later call, even with
     * another engine type, returns SUCCESS without checking anything.
     */
    public static LoadStatus loadEngineLibrary(MRNInstance.EngineType engineType, Context context) {
        if (loadStatus == LoadStatus.NOT_TRIED) {
            if (isLibraryAvailable(engineType, context)) {
                loadStatus = LoadStatus.SUCCESS;
                FLog.i("MRNLightEngine", engineType.name() + "相关so加载成功");
            } else {
                loadStatus = LoadStatus.FAILED;
                FLog.c("MRNLightEngine", engineType.name() + "相关so不可用");
            }
        }
        return loadStatus;
    }
}
