/*
 * Handles the end of a blocking static-resource download. A callback per fetch either forwards a
 * failure to the owning GeneralControllerV2, or updates the matching DynFile, reports the download
 * and passes the resource to the controller. The latch is counted down on both paths, so a thread
 * waiting on it resumes whether the fetch succeeds or fails.
 */
package com.meituan.android.loader.impl.control;

import android.content.Context;

import androidx.annotation.Nullable;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.loader.impl.DynFile;
import com.meituan.android.loader.impl.DynLoaderInit;
import com.meituan.android.loader.impl.DynLoaderManager;
import com.meituan.android.loader.impl.DynLoaderUtils;
import com.meituan.android.loader.impl.DynReporter;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.LoadCallback;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * Dynloader普通资源更新
 */
class StaticController {

    public Map<String, DynFile> dynFilesByName;

    /**
     * Owning controller; it receives load outcomes and supplies the tag and business name used in
     * reports.
     */
    public final GeneralControllerV2 controller;

    public StaticController(GeneralControllerV2 controller) {
        this.controller = controller;
    }

    /**
     * Callback of a blocking static resource fetch; releases the latch once the fetch ends.
     */
    static class BlockingFetchCallback implements LoadCallback {
        public final StaticController controller;
        public final Map filesByName;
        public final Set names;
        public final CountDownLatch latch;

        @Override
        public final void onFail(Exception error) {
            // The file map, requested names and error go to the owning controller before the latch
            // is released, so the waiting thread resumes after the failure is recorded.
            controller.controller.onLoadFailed(filesByName, names, error, 1);
            latch.countDown();
        }

        @Override
        public final void onSuccess(@Nullable DDResource resource) {
            StaticController controller = this.controller;
            Map filesByName = this.filesByName;
            Set names = this.names;
            // Locking the shared StaticController keeps concurrent success callbacks from
            // interleaving file updates and onResourceLoaded calls.
            synchronized (controller) {
                // A null resource is only reported; onResourceLoaded is skipped, but the latch
                // below is still counted down.
                if (resource == null) {
                    DynReporter.getInstance().reportNoResource(null, "DynLoaderDownload");
                } else {
                    DynLoaderUtils.log(">>>Dynloader blockingFetchResources success," + resource.getName());
                    // The lookup key is the resource name, so the map's keys must match the names
                    // of the resources the fetch returns.
                    DynFile file = (DynFile) filesByName.get(resource.getName());
                    file.updateStaticFile(resource);
                    Context context = DynLoaderInit.context;
                    String appVersion = DynLoaderManager.appVersion;
                    // This is null when no covered app version has been stored.
                    String coveredVersion = CIPStorageCenter.instance(context, "mtplatform_covered_app_version", 2)
                            .getString("covered_app_version", null);
                    DynReporter reporter = DynReporter.getInstance();
                    DynReporter.Builder builder = new DynReporter.Builder();
                    builder.fromFile(file, "DynLoaderDownload");
                    GeneralControllerV2 generalController = controller.controller;
                    builder.controllerTag = generalController.tag;
                    builder.businessName = generalController.params.businessName;
                    builder.coveredAppVersion = coveredVersion;
                    reporter.report(builder, 1);
                    controller.controller.onResourceLoaded(filesByName, resource, names);
                }
            }
            // This runs outside the lock and on both branches, so the waiter is always released
            // after a success callback.
            latch.countDown();
        }

        public BlockingFetchCallback(StaticController controller, Map map, Set set, CountDownLatch latch) {
            this.controller = controller;
            filesByName = map;
            names = set;
            this.latch = latch;
        }
    }
}
