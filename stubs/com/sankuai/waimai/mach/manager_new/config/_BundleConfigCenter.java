// Stand-in for Mach's bundle config center: the local bundle record kept in a JSON file; no config server is asked.
package com.sankuai.waimai.mach.manager_new.config;

import com.google.gson.Gson;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new.download._BundleStorageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import rx.Subscription;

public class _BundleConfigCenter {
    public interface ICheckUpdateUpdateListener {
        void onResult(List<BundleInfo> data);
    }

    public static class ConfigState {
        public volatile boolean disabled;
        public Subscription subscription;
    }

    public final ConfigState configState = new ConfigState();
    public _BundleConfigRecord localConfig;

    private static File configFile() {
        return new File(new File(_BundleStorageManager.machBundlePath).getParentFile(), "bundle_config.json");
    }

    public final _BundleConfigRecord getConfigRecord() {
        return localConfig;
    }

    /** Reads the stored record; an empty one when none is stored or it cannot be read. */
    public final _BundleConfigRecord loadLocalConfig() {
        File file = configFile();
        if (file.isFile()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                _BundleConfigRecord record = new Gson().fromJson(reader, _BundleConfigRecord.class);
                if (record != null && record.localBundles != null) {
                    return record;
                }
            } catch (Exception e) {
                // unreadable record: start empty
            }
        }
        return new _BundleConfigRecord();
    }

    private synchronized _BundleConfigRecord record() {
        if (localConfig == null) {
            localConfig = loadLocalConfig();
        }
        return localConfig;
    }

    public final BundleInfo getBundleInfo(String nameOrMachId) {
        return record().getBundleInfo(nameOrMachId);
    }

    /** The recorded bundles, or null before the record is loaded. */
    public final List<BundleInfo> getBundleConfigs() {
        _BundleConfigRecord record = localConfig;
        return record == null ? null : record.getLocalBundle();
    }

    public final boolean isStateMachineEnabled() {
        return true;
    }

    public final synchronized void reset() {
        if (configState.subscription != null) {
            configState.subscription.unsubscribe();
            configState.subscription = null;
        }
        localConfig = null;
    }

    /** No config server here: the record is read again from disk. */
    public final void refresh() {
        record();
    }

    /** No config server: the asked-for names (comma-separated) are answered from the local record. */
    public final void fetchPreDownloadInfo(String names, com.sankuai.waimai.machpro.predownload.IPreDownloadUpdateCallback callback) {
        List<BundleInfo> infos = new java.util.ArrayList<>();
        if (names != null) {
            for (String name : names.split(",")) {
                BundleInfo info = getBundleInfo(name.trim());
                if (info != null) {
                    infos.add(info);
                }
            }
        }
        if (callback != null) {
            callback.preDownloadInfoUpdate(infos);
        }
    }
}
