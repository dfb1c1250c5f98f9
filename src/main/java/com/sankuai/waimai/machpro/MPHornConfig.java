/*
 * Holds process-wide feature switches and lists for the mach_pro runtime in one lazily created
 * singleton. The field initializers and constructor set defaults, which apply until loadConfig
 * runs. loadConfig then overwrites them from MachConfigUtils and CIPStorageCenter. loadConfig runs
 * its body only once per instance, because the stored application acts as the guard. Callers
 * should therefore call loadConfig before trusting any switch, and must read the fields through
 * getInstance.
 */
package com.sankuai.waimai.machpro;

import android.app.Application;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.sankuai.waimai.mach.MachConfigUtils;
import com.sankuai.waimai.mach.utils.NumberUtil;
import com.sankuai.waimai.machpro.util.MPLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;

public class MPHornConfig {
    public boolean isSampled;
    public boolean initSpeedEnabled;
    public boolean lruCleanEnabled;
    /**
     * Default used before loadConfig; afterwards it comes from CIP storage, still falling back to
     * 5.
     */
    public int lruDelayTime = 5;
    public boolean lazyDownloadEnabled = true;
    public ArrayList<String> lazyDownloadWhitelist = new ArrayList<>();
    public LinkedList eventQueue = new LinkedList();

    public boolean oneClickCleanEnabled;
    public boolean fallbackEnabled;
    /**
     * Starts as true, but after loadConfig it is false unless the config sets
     * mach_disable_js_thread.
     */
    public boolean disableJsThread = true;
    public boolean bitmapBugfixEnabled = false;
    public boolean standardApiMonitorEnabled = false;
    public boolean scrollCacheOptEnabled = false;
    public boolean viewPoolOptEnabled = false;
    public boolean vpOptEnabled = false;
    public boolean warmEnabled = true;
    /**
     * Seeded with three bundle names in the constructor; loadConfig adds the configured list to
     * them instead of replacing them, and the set drops duplicates.
     */
    public HashSet warmBundleSet = new HashSet();
    public boolean optimizedEnabled = false;
    public boolean decorationCacheEnabled;
    public ArrayList<String> reuseNodeWhitelist = new ArrayList<String>();
    public boolean symbolFontOptEnabled = false;
    public boolean lineBreakOptEnabled = false;
    public boolean wordSpacingOptEnabled = false;
    public boolean wordWrapOptEnabled = false;
    public ArrayList<String> storeBundleOptList = new ArrayList<>();

    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * object to other threads.
     */
    public static volatile MPHornConfig instance;
    public Application application;

    public MPHornConfig() {
        warmBundleSet.add("mach_pro_waimai_restaurant_page_new_next");
        warmBundleSet.add("mach_pro_waimai_coupon_package_tabbar");
        warmBundleSet.add("mach_pro_waimai_coupon_package_sell");
    }

    /**
     * The unsynchronized first check avoids locking once the instance exists. The second check
     * inside the lock stops two racing threads from each creating one.
     */
    public static MPHornConfig getInstance() {
        if (instance == null) {
            synchronized (MPHornConfig.class) {
                if (instance == null) {
                    instance = new MPHornConfig();
                }
            }
        }
        return instance;
    }

    /**
     * A second call, even with a different application, returns at once, so the first
     * application's values stay in effect.
     */
    public final void loadConfig(Application application) {
        if (this.application != null) {
            return;
        }
        MPLog.reportLog("MachInit loadWMConfig2");
        this.application = application;
        // The sample decision is made once per load and is not redrawn afterwards.
        this.isSampled = NumberUtil.hitSample(0.01f);
        this.initSpeedEnabled = MachConfigUtils.getBooleanConfig(this.application, "mach_pro", "mach_init_speed", false);
        this.lruCleanEnabled = MachConfigUtils.getBooleanConfig(this.application, "mach_pro", "lru_clean_switch", false);
        this.lazyDownloadEnabled = MachConfigUtils.getBooleanConfig(this.application, "mach_pro", "lfls_lazy_download_switch", true);
        // Whitelist and option lists are replaced with the configured lists, unlike warmBundleSet,
        // which only grows.
        this.lazyDownloadWhitelist = MachConfigUtils.getConfigList(this.application, "lfls_lazy_download_whitelist");
        this.oneClickCleanEnabled = MachConfigUtils.getBooleanConfig(this.application, "mach_pro", "oneclick_clean_switch", false);
        // The delay comes from the mach_pro storage instance rather than the boolean switch config
        // used for the other fields.
        this.lruDelayTime = CIPStorageCenter.instance(this.application, "mach_pro", 2)
                .getInteger("mach_lru_delay_time", 5);
        this.disableJsThread = MachConfigUtils.getBooleanConfig(this.application, "mach_pro", "mach_disable_js_thread", false);
        this.bitmapBugfixEnabled = MachConfigUtils.getBooleanConfig(this.application, "mach_pro", "mach_bitmap_bugfix", false);
        MachConfigUtils.getBooleanConfig(this.application, "mach_pro", "enable_mach_v2", false);
        this.standardApiMonitorEnabled = MachConfigUtils.getBooleanConfig(this.application, "mach_pro", "enable_mp_standard_api_monitor", false);
        this.scrollCacheOptEnabled = MachConfigUtils.getBooleanConfig(this.application, "mach_pro", "enable_scroll_cache_opt", false);
        this.viewPoolOptEnabled = MachConfigUtils.getBooleanConfig(this.application, "mach_pro", "enable_view_pool_opt", false);
        this.vpOptEnabled = MachConfigUtils.getBooleanConfig(this.application, "mach_pro", "enable_vp_opt", false);
        this.warmEnabled = MachConfigUtils.getBooleanConfig(this.application, "mach_pro", "mach_enable_warm", true);
        // Runs after the constructor's three seeds, so configured bundles extend the built-in set.
        warmBundleSet.addAll(MachConfigUtils.getConfigList(this.application, "mach_warm_bundle_list"));
        this.optimizedEnabled = MachConfigUtils.getBooleanConfig(this.application, "mach_pro", "wm_mach_optimized_enable", false);
        this.reuseNodeWhitelist = MachConfigUtils.getConfigList(this.application, "mach_reusenode_white_list");
        this.symbolFontOptEnabled = MachConfigUtils.getBooleanConfig(this.application, "mach_pro", "enable_optimize_symbol_font", false);
        this.lineBreakOptEnabled = MachConfigUtils.getBooleanConfig(this.application, "mach_pro", "enable_optimize_line_break_rule", false);
        this.wordSpacingOptEnabled = MachConfigUtils.getBooleanConfig(this.application, "mach_pro", "enable_optimize_word_spacing", false);
        this.wordWrapOptEnabled = MachConfigUtils.getBooleanConfig(this.application, "mach_pro", "enable_optimize_word_wrap", false);
        this.storeBundleOptList = MachConfigUtils.getConfigList(this.application, "mach_store_bundle_opt_list");
    }

}
