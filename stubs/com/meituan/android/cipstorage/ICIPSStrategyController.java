// Stands in for the storage SDK's cleanup-strategy controller: the Default answers every strategy
// question with the local value that CIPSStrategyController falls back to when no remote config is
// held; the config classes carry what the cleaners and limit tasks read.
package com.meituan.android.cipstorage;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public interface ICIPSStrategyController {
    /** Bytes a business may keep in config files. */
    long configLimit();

    /** Seconds between two cache cleans. */
    long cacheCleanMinInterval();

    class Default implements ICIPSStrategyController {
        public static final List<String> emptyZombieFiles = Collections.emptyList();

        public boolean enableBusinessLimit() { return false; }
        public JSONObject trimMMKVConfig() { return new JSONObject(); }
        public JSONObject cleanOpportunityConfig() { return new JSONObject(); }
        public boolean userOneTouchCleanEnable() { return false; }
        public boolean isLoganEnable() { return true; }
        public Map<String, Integer> storageOwnerReportConfig() { return Collections.emptyMap(); }
        public double storageOwnerReportRate() { return 0.0; }
        public boolean repeatDownloadReportEnabled() { return false; }
        public boolean lruCleanReportEnabled() { return false; }
        public boolean fileDownloadReportEnabled() { return false; }
        public boolean storageSensitiveEnable() { return true; }
        public boolean enableZombieClean() { return true; }
        public boolean enableIdleTask() { return true; }
        public List<String> zombieFiles() { return emptyZombieFiles; }
        public List<String> cleanWhiteList() { return Collections.emptyList(); }
        public Map<String, Double> largeStorageDetailsReportConfig() { return Collections.emptyMap(); }
        public boolean enableLargeStorageDetailsReport() { return true; }
        public Map<String, Double> channelReportConfig() { return Collections.emptyMap(); }
        /** Seconds between two cache cleans: a week. */
        public long cacheCleanMinInterval() { return 604800L; }
        /** Bytes a business may keep in config files: 50 KB. */
        public long configLimit() { return 50L * 1024L; }
        public double businessCleanStorageRate() { return -1.0; }
        public Map<String, BusinessLRUConfig> businessLRUConfig() { return Collections.emptyMap(); }
        public Map<String, BusinessConfiguration> businessConfiguration() { return Collections.emptyMap(); }
        public Map<String, PreDownloadConfig> preDownloadConfig() { return Collections.emptyMap(); }

        public CIPSStrategy.LflsTransConfig lflsTransConfig() {
            return new CIPSStrategy.LflsTransConfig(true, 0.13, 7);
        }

        public JSONObject cipsmStrategyTestConfig() { return new JSONObject(); }
        public <T> T getConfig(String key, T def) { return def; }

        /** The cache directory's local LRU limits. */
        public BusinessLRUConfig cacheLRUConfig() {
            return new BusinessLRUConfig(CIPSStrategy.LRUConfig.LocalDefault.localDefault,
                    CIPSStrategy.LRUConfig.LocalDefault.localDefault, Collections.<String>emptyList());
        }

        public Map<String, BusinessLRUConfig> dioLRUConfig() { return null; }
        public Map<String, BusinessLRUConfig> customLRUConfig() { return null; }
    }

    /** A business's LRU limits per storage state, and the paths it never cleans. */
    class BusinessLRUConfig {
        public boolean enable;
        public CIPSStrategy.LRUConfig ssu;
        public CIPSStrategy.LRUConfig moderate;
        public CIPSStrategy.LRUConfig lfls;
        public CIPSStrategy.LRUConfig normal;
        public List<String> whitelist;

        public BusinessLRUConfig(boolean enable, CIPSStrategy.LRUConfig ssu, CIPSStrategy.LRUConfig moderate,
                                 CIPSStrategy.LRUConfig lfls, CIPSStrategy.LRUConfig normal, List<String> whitelist) {
            this.enable = enable;
            this.ssu = ssu;
            this.moderate = moderate;
            this.lfls = lfls;
            this.normal = normal;
            this.whitelist = whitelist;
        }

        /** Enabled, with one limit when storage is short and another otherwise. */
        protected BusinessLRUConfig(CIPSStrategy.LRUConfig shortOfStorage, CIPSStrategy.LRUConfig normal, List<String> whitelist) {
            this(true, shortOfStorage, shortOfStorage, shortOfStorage, normal, whitelist);
        }
    }

    /** A business's storage limit: its own config, data (kept) and cache (cleaned) paths. */
    class BusinessConfiguration {
        public final long limitBytes;
        public final String[] whiteListPaths;
        public final String[] blackListPaths;
        public final boolean enableLimit;
        public final String[] protectedPaths;
        public final boolean enableCleanup;
        public Map<String, Set<String>> ownerFileSets;
        public Map<String, Set<String>> keepFileSets;
        public Map<String, Set<String>> cleanFileSets;

        public BusinessConfiguration(long limitBytes, String[] configPaths, String[] dataPaths, boolean enableClearData,
                                     String[] cachePaths, boolean enableClearCache) {
            this.limitBytes = limitBytes;
            this.whiteListPaths = configPaths;
            this.blackListPaths = dataPaths;
            this.enableLimit = enableClearData;
            this.protectedPaths = cachePaths;
            this.enableCleanup = enableClearCache;
        }
    }

    /** Whether pre-download is on, how many may run at once, and the URLs already downloaded. */
    class PreDownloadConfig {
        public boolean enable;
        public int maxConcurrency = -1;
        public final List<String> downloadedUrls = new java.util.ArrayList<>();
    }
}
