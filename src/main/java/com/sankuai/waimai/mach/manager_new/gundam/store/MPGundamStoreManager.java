/*
 * A process-wide singleton that holds the shared state for gundam bundle storage: the on-disk
 * directory, the size limit, an in-memory map from key to bundle, a CIP storage of bundle records,
 * and the IO queue taken from _BundleManager. Cleanup runs as a CleanTask on a single-thread
 * executor started by triggerClean. On large-storage devices the constructor registers a process
 * lifecycle observer that starts cleanup when the app goes to the background. Records are read and
 * written under bundleKey through the JSON serializer.
 */
package com.sankuai.waimai.mach.manager_new.gundam.store;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.waimai.mach.manager_new._BundleManager;
import com.sankuai.waimai.mach.manager_new.gundam.MPGundamBundleInfoExt;
import com.sankuai.waimai.mach.manager_new.ioq._BundleIOQueue;
import com.sankuai.waimai.mach.utils.MachUtil;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;

public class MPGundamStoreManager {

    /**
     * Double-checked locking; volatile makes sure other threads see a fully built instance.
     */
    public volatile static MPGundamStoreManager instance;

    /**
     * Added to from IO success callbacks on other threads, hence the atomic type.
     */
    public volatile AtomicLong deletedSize = new AtomicLong(0L);

    public static MPGundamStoreManager getInstance() {
        if (instance == null) {
            synchronized (MPGundamStoreManager.class) {
                if (instance == null) {
                    instance = new MPGundamStoreManager();
                }
            }
        }
        return instance;
    }

    /**
     * The background observer acts only while this is true and sets it false first, so later
     * background events skip cleanup until something sets it back.
     */
    public boolean cleanReady = true;

    /**
     * 20971520 = 20 * 1024 * 1024 bytes (20 MiB); CleanTask raises it to 10 GiB on devices that
     * are not large storage.
     */
    public long maxSize = 20971520L;

    /**
     * One thread, so CleanTask passes run one after another and never overlap.
     */
    public final ExecutorService cleanExecutor = Jarvis.newSingleThreadExecutor("CleanGundamBundles");

    public final CIPStorageCenter cipStorage = CIPStorageCenter.instance(ContextSingleton.context, "gundam_bundles", 2);
    public final MPGundamCIPSerializer serializer = new MPGundamCIPSerializer();
    /**
     * Concurrent because the cleanup thread and IO callbacks both change it.
     */
    public final ConcurrentHashMap<String, MPGundamBundleInfoExt> bundleInfoMap = new ConcurrentHashMap<String, MPGundamBundleInfoExt>();
    /**
     * Shared with _BundleManager, so gundam loads and deletes wait in the same worker queue as
     * other bundle tasks.
     */
    public final _BundleIOQueue ioQueue = _BundleManager.getInstance().ioQueue;
    public final String storagePath;

    public MPGundamStoreManager() {
        // Builds "bundles/prod" with the platform separator, under the "gundam" storage area.
        String path = new StringBuilder("bundles")
                .append(java.io.File.separator)
                .append("prod").toString();
        File directory = CIPStorageCenter.requestFilePath(
                ContextSingleton.context,
                "gundam",
                path, CIPStorageConfig.f);
        storagePath = directory.getAbsolutePath();

        if (MachUtil.isLargeStorage()) {
            // 注册应用生命周期回调，切后台后清理
            ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                public void onBackground() {
                    if (cleanReady) {
                        // 未发送则发送，保证清理线程只有一个
                        cleanReady = false;
                        triggerClean();
                    }
                }
            });
        }
    }

    // 待清理的高达文件放入队列
    public final void triggerClean() {
        cleanExecutor.execute(new CleanTask(this));
    }

    public final MPGundamBundleInfoExt getBundleInfo(String key) {
        // Returns null when the key is missing, since null is the default, and also when
        // deserialization fails.
        return (MPGundamBundleInfoExt) cipStorage.getObject(key, serializer, (MPGundamBundleInfoExt) null);
    }

    public final void saveBundleInfo(MPGundamBundleInfoExt bundle) {
        if (bundle != null) {
            // Null bundles are ignored; the record is stored under its bundleKey and written
            // before the call returns.
            cipStorage.setObject(bundle.bundleKey, bundle, serializer);
        }
    }

    public final void saveBundleInfoAsync(MPGundamBundleInfoExt bundle) {
        if (bundle != null) {
            // Same as saveBundleInfo but written in the background with no completion callback.
            cipStorage.setObjectAsync(bundle.bundleKey, bundle, serializer, null);
        }
    }
}
