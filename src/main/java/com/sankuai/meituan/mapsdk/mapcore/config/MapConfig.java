/*
 * Holds map SDK settings that arrive as JSON from a cloud-control service, keeping one parsed
 * MapConfig per config type in five static slots. loadCachedConfigs first parses the JSON last
 * saved in shared preferences for every type, then registers for live updates of the general type.
 * Each update is saved and, except for the map-type config, parsed straight away. Parsing the
 * general config also subscribes to whichever other types its switches turn on. The static getters
 * resolve a value in the same order throughout: the business_config entry whose product key equals
 * the business id, then all_config, then a fixed default when a slot or all_config is missing.
 */
package com.sankuai.meituan.mapsdk.mapcore.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sankuai.meituan.mapfoundation.cloudcontrol.CloudControl;
import com.sankuai.meituan.mapfoundation.cloudcontrol.ICloudControlCallback;
import com.sankuai.meituan.mapsdk.mapcore.preference.MapSDKSharedPreferences;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportManager;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;

import java.util.List;
import java.util.Map;

/**
 * MapSDK业务配置项（通过云控配置下发）
 */
public final class MapConfig {

    private static final boolean BOOLEAN_DISABLED = false;

    private static final boolean BOOLEAN_ENABLED = true;

    /**
     * 谷歌地图：使用老版渲染器
     */
    public static final int GOOGLE_MAP_LEGACY_RENDERER = 0;

    /**
     * 谷歌地图：使用新版渲染器
     */
    public static final int GOOGLE_MAP_LATEST_RENDERER = 1;

    /**
     * Selected when the google_map_renderer key is absent; GOOGLE_MAP_LEGACY_RENDERER (0) picks
     * the older renderer.
     */
    private static final int GOOGLE_MAP_DEFAULT_RENDERER = GOOGLE_MAP_LATEST_RENDERER;

    /**
     * Used when no config, or no matching all_config, is loaded; the Config constructor applies
     * the same 0.1 to entries that omit network_sample_rate.
     */
    private static final double DEFAULT_NETWORK_SAMPLE_RATE_VALUE = 0.1;
    /**
     * 展示地图标签的默认值
     */
    private static final int DEFAULT_SHOW_MAP_VIEW_TAG = 0;

    /**
     * Starting value of the four top-level switches; only a switch equal to 1 subscribes to its
     * config type and enables the getters that read it.
     */
    private static final int DEFAULT_SWITCH_STATE = 0;

    /**
     * Also used as the "switch on" value for the share-manager, render and render-driver gates,
     * all of which compare against 1.
     */
    private static final int ENABLE_SHARED_RENDER_MAP = 1;

    /**
     * Values of overseas_map_inner_switcher: 1 forces the switch on, 2 forces it off, and any
     * other value leaves the caller's switch as it is.
     */
    private static final int OVERSEAS_MAP_INNER_SWITCHER_TYPE_FORCE_ENABLE = 1;

    private static final int OVERSEAS_MAP_INNER_SWITCHER_TYPE_FORCE_DISABLE = 2;

    /**
     * 手势日志上报
     */
    private static final int REPORT_GESTURE_LOG = 1;

    /**
     * 黑屏修复开关
     */
    private static final int USE_BLACK_SCREEN_FIX = 1;

    /**
     * 配置开启
     */
    private static final int TAG_ENABLED_CONFIG = 1;

    /**
     * 配置关闭
     */
    private static final int TAG_DISABLED_CONFIG = 0;

    /**
     * Default for getPickUpPadding and for entries that omit pick_up_padding.
     */
    private static final double DEFAULT_PICK_UP_PADDING = 5.0;

    /**
     * These strings serve three purposes: the cloud-control registration key, the
     * shared-preferences key for the cached JSON, and the selector in parseMapConfig's switch, so
     * a change here also orphans previously cached content.
     */
    private static final String HORN_TYPE_MAP_GENERAL_CONFIG = "AndroidMTMapGeneralConfig";
    private static final String HORN_TYPE_MAP_TYPE_CONFIG = "AndroidMTMapTypeConfig";
    private static final String HORN_TYPE_MAP_SHARE_MANAGER_CONFIG = "AndroidMTMapShareManagerConfig";
    private static final String HORN_TYPE_MAP_RENDER_SWITCH_CONFIG = "AndroidMTMapRenderSwitchConfig";
    private static final String HORN_TYPE_MAP_RENDER_DRIVER_SWITCH_CONFIG = "AndroidMTMapRenderDriverSwitchConfig";

    /**
     * 海外底图类型(mapbox)
     */
    private static final int OVERSEAS_MAP_TYPE_MAPBOX = 1;

    /**
     * 渲染函数功能位
     */
    private static final int RENDER_FUNC_POI_WITH_NEW_SYMBOL_BIT = 1;
    /**
     * Bit positions inside the render function word returned by getNewMapSymbolRender; bit n is on
     * when (value >> n) is odd.
     */
    private static final int RENDER_FUNC_USER_WITH_NEW_SYMBOL_BIT = 0;
    private static final int RENDER_FUNC_USER_WITH_NEW_ALONG_LINE_SYMBOL_BIT = 3;
    private static final int RENDER_FUNC_MAP_WITH_NEW_ALONG_LINE_SYMBOL_BIT = 4;

    /**
     * Bits 5 to 8 are defined but not part of RENDER_FUNC_DEFAULT, so they stay off unless the
     * delivered word sets them.
     */
    private static final int RENDER_FUNC_MULTI_THREAD_COMPILE_SHADER = 6;

    private static final int RENDER_FUNC_CHILD_TILE_ONLY_IF_COEXIST = 7;

    /**
     * Sums bits 1, 0, 3 and 4: 2 + 1 + 8 + 16 = 27, so the default word turns on only the
     * new-symbol and along-line-symbol features.
     */
    public static final int RENDER_FUNC_DEFAULT = (1 << RENDER_FUNC_POI_WITH_NEW_SYMBOL_BIT) + (1 << RENDER_FUNC_USER_WITH_NEW_SYMBOL_BIT) + (1 << RENDER_FUNC_USER_WITH_NEW_ALONG_LINE_SYMBOL_BIT) + (1 << RENDER_FUNC_MAP_WITH_NEW_ALONG_LINE_SYMBOL_BIT);

    private static final int RENDER_FUNC_USE_UBO_IF_SUPPORT = 5;

    /**
     * 首帧渲染阻塞优化功能位
     */
    private static final int RENDER_FUNC_FIRST_RENDER_BLOCK_OPT = 8;

    /**
     * Constructor default for overseas_map_inner_switcher; since it is neither 1 nor 2, an entry
     * without the key never overrides the caller's switch.
     */
    private static final int USE_INNER_OVERSEAS_MAP_NOT_INIT = -1;

    /**
     * Returned when the render-driver gate is closed, and kept by entries that omit
     * render_driver_func_switch.
     */
    private static final int RENDER_DRIVER_FUNC_DEFAULT = 1;

    /**
     * Default for getCameraChangeThreshold and for entries that omit camera_change_threshold.
     */
    private static final double DEFAULT_CAMERA_CHANGE_THRESHOLD = 2.0;

    /**
     * Each slot is replaced whole by parseMapConfig and stays null until its type is first parsed;
     * every getter treats a null slot as "use the built-in default".
     */
    private static MapConfig sMapGeneralConfig;
    private static MapConfig sMapTypeConfig;
    private static MapConfig sMapShareManagerConfig;
    private static MapConfig sMapRenderSwitchConfig;
    private static MapConfig sMapRenderDriverSwitchConfig;

    /**
     * typeId is looked up in the selected entry's raptor_tracking_type_status map; unknown
     * businesses use all_config, and a missing config or all_config means tracking is on.
     */
    public static boolean isRaptorTrackingEnabled(String businessId, long typeId) {
        if (sMapGeneralConfig == null) {
            return true;
        }
        // A found business entry decides alone; its absent keys fall back to Config defaults, not
        // to all_config.
        Business configBusiness = findBusinessConfig(sMapGeneralConfig, businessId);
        if (configBusiness != null) {
            return configBusiness.isRaptorTrackingEnabled(typeId);
        }
        return sMapGeneralConfig.mAllConfig == null ? true : sMapGeneralConfig.mAllConfig.isRaptorTrackingEnabled(typeId);
    }

    public static boolean isTextureViewFlashFix(String businessId) {
        if (sMapGeneralConfig == null) {
            return true;
        }
        Business configBusiness = findBusinessConfig(sMapGeneralConfig, businessId);
        if (configBusiness != null) {
            return configBusiness.isTextureViewFlashFix();
        }
        // The || short-circuit yields true when all_config is missing and the delivered flag
        // otherwise.
        return sMapGeneralConfig.mAllConfig == null || sMapGeneralConfig.mAllConfig.isTextureViewFlashFix();
    }

    public static boolean isReuseDestroyPreTextureViewFix(String businessId) {
        if (sMapGeneralConfig == null) {
            return true;
        }
        Business configBusiness = findBusinessConfig(sMapGeneralConfig, businessId);
        if (configBusiness != null) {
            return configBusiness.isReuseDestroyPreTextureViewFix();
        }
        return sMapGeneralConfig.mAllConfig == null || sMapGeneralConfig.mAllConfig.isReuseDestroyPreTextureViewFix();
    }

    /**
     * Global-only flag: no business lookup, so only all_config can switch it off.
     */
    public static boolean isEnableSetMaxCacheSize() {
        if (sMapGeneralConfig == null) {
            return true;
        }
        return sMapGeneralConfig.mAllConfig == null || sMapGeneralConfig.mAllConfig.isEnableSetMaxCacheSize();
    }

    public static boolean isEnableClearCache() {
        if (sMapGeneralConfig == null) {
            return true;
        }
        return sMapGeneralConfig.mAllConfig == null || sMapGeneralConfig.mAllConfig.isEnableClearCache();
    }

    /**
     * Boxed so that a missing config or all_config can be reported as null; a found entry always
     * yields a number, -1 when the key was absent.
     */
    public static Integer getOverseasMapInnerSwitcher(String businessId) {
        if (sMapGeneralConfig == null) {
            return null;
        }
        Business configBusiness = findBusinessConfig(sMapGeneralConfig, businessId);
        if (configBusiness != null) {
            return configBusiness.getOverseasMapInnerSwitcher();
        }
        return sMapGeneralConfig.mAllConfig == null ? null : sMapGeneralConfig.mAllConfig.getOverseasMapInnerSwitcher();
    }

    public static boolean resolveOverseasMapInnerSwitch(String businessId, boolean dynamicSwitch) {
        if (sMapGeneralConfig == null) {
            return dynamicSwitch;
        }
        Business configBusiness = findBusinessConfig(sMapGeneralConfig, businessId);
        if (configBusiness != null) {
            // When a business entry exists, all_config is not consulted even if the entry leaves
            // the key at -1. Example: entry has 2 and caller passes true, giving false; entry
            // lacks the key, so the caller's true is kept even if all_config holds 1.
            int resultSwitch = configBusiness.getOverseasMapInnerSwitcher();
            if (resultSwitch == OVERSEAS_MAP_INNER_SWITCHER_TYPE_FORCE_ENABLE) {
                dynamicSwitch = true;
            } else if (resultSwitch == OVERSEAS_MAP_INNER_SWITCHER_TYPE_FORCE_DISABLE) {
                dynamicSwitch = false;
            }
            return dynamicSwitch;
        }
        // Reached only for unknown or empty business ids; with all_config missing the caller's
        // value is returned untouched.
        if (sMapGeneralConfig.mAllConfig != null) {
            int resultSwitch = sMapGeneralConfig.mAllConfig.getOverseasMapInnerSwitcher();
            if (resultSwitch == OVERSEAS_MAP_INNER_SWITCHER_TYPE_FORCE_ENABLE) {
                dynamicSwitch = true;
            } else if (resultSwitch == OVERSEAS_MAP_INNER_SWITCHER_TYPE_FORCE_DISABLE) {
                dynamicSwitch = false;
            }
        }
        return dynamicSwitch;
    }

    /**
     * Logo URLs have no per-business override; null means neither the config nor the key was
     * delivered.
     */
    public static String getLogoUrlMtLight() {
        if (sMapGeneralConfig == null) {
            return null;
        }
        return sMapGeneralConfig.mAllConfig == null ? null : sMapGeneralConfig.mAllConfig.getLogoUrlMtLight();
    }

    public static String getLogoUrlMtDark() {
        if (sMapGeneralConfig == null) {
            return null;
        }
        return sMapGeneralConfig.mAllConfig == null ? null : sMapGeneralConfig.mAllConfig.getLogoUrlMtDark();
    }

    public static String getLogoUrlMapboxLight() {
        if (sMapGeneralConfig == null) {
            return null;
        }
        return sMapGeneralConfig.mAllConfig == null ? null : sMapGeneralConfig.mAllConfig.getLogoUrlMapboxLight();
    }


    public static String getLogoUrlHereLight() {
        if (sMapGeneralConfig == null) {
            return null;
        }
        return sMapGeneralConfig.mAllConfig == null ? null : sMapGeneralConfig.mAllConfig.getLogoUrlHereLight();
    }

    /**
     * @param businessId
     * @return 默认是使用MapboxOverseas
     */
    public static boolean isUseMapboxOverseasMap(String businessId) {
        // Defaults to true in three cases: no config, no all_config, or a present entry that omits
        // the key, since the constructor sets the flag to 1.
        if (sMapGeneralConfig == null) {
            return true;
        }
        Business configBusiness = findBusinessConfig(sMapGeneralConfig, businessId);
        return configBusiness == null ?
                sMapGeneralConfig.mAllConfig == null || sMapGeneralConfig.mAllConfig.isUseMapboxOverseasMap() :
                configBusiness.isUseMapboxOverseasMap();
    }

    /**
     * Nested ternary: the business entry's rate, else all_config's rate, else 0.1; an entry
     * without the key also yields 0.1 from the constructor.
     */
    public static double getNetworkSampleRate(String businessId) {
        if (sMapGeneralConfig == null) {
            return DEFAULT_NETWORK_SAMPLE_RATE_VALUE;
        }
        Business configBusiness = findBusinessConfig(sMapGeneralConfig, businessId);
        return configBusiness == null ?
                sMapGeneralConfig.mAllConfig == null ? DEFAULT_NETWORK_SAMPLE_RATE_VALUE : sMapGeneralConfig.mAllConfig.getNetworkSampleRate() :
                configBusiness.getNetworkSampleRate();
    }

    /**
     * Defaults to off. Unlike most flags, any non-zero value counts as on (2 gives true), because
     * Config tests != 0.
     */
    public static boolean isEnableSeparateMapFree(String businessId) {
        if (sMapGeneralConfig == null) {
            return false;
        }
        Business configBusiness = findBusinessConfig(sMapGeneralConfig, businessId);
        return configBusiness == null ? sMapGeneralConfig.mAllConfig != null && sMapGeneralConfig.mAllConfig.isEnableSeparateMapFree() :
                configBusiness.isEnableSeparateMapFree();
    }

    /**
     * Needs the general config loaded with share_manager_switch equal to 1 and the share-manager
     * slot parsed; only business entries are searched, so an unknown business id gets false with
     * no all_config fallback.
     */
    public static boolean isEnableSharedRenderMap(String businessId) {
        if (sMapGeneralConfig == null || !(sMapGeneralConfig.shareManagerSwitch == ENABLE_SHARED_RENDER_MAP) || sMapShareManagerConfig == null) {
            return false;
        }
        Business configBusiness = findBusinessConfig(sMapShareManagerConfig, businessId);
        return configBusiness != null && configBusiness.isEnableSharedRenderMap();
    }

    /**
     * On only when the delivered gesture_log value is exactly 1; the constructor default is 0.
     */
    public static boolean isGestureLogEnabled(String businessId) {
        if (sMapGeneralConfig == null) {
            return false;
        }
        Business configBusiness = findBusinessConfig(sMapGeneralConfig, businessId);
        if (configBusiness != null) {
            return configBusiness.mIsGestureLog == REPORT_GESTURE_LOG;
        }
        return sMapGeneralConfig.mAllConfig != null && sMapGeneralConfig.mAllConfig.mIsGestureLog == REPORT_GESTURE_LOG;
    }

    // 黑屏修复
    public static boolean isBlackScreenFix(String businessId) {
        // Default off here and in Config (mBlackScreenFix = 0), so the fix needs an explicit 1.
        if (sMapGeneralConfig == null) {
            return false;
        }
        Business configBusiness = findBusinessConfig(sMapGeneralConfig, businessId);
        if (configBusiness != null) {
            return configBusiness.isBlackScreenFix();
        }
        return sMapGeneralConfig.mAllConfig != null && sMapGeneralConfig.mAllConfig.isBlackScreenFix();
    }

    /**
     * Resolved like the sample rate: business value, else all_config value, else 2.0.
     */
    public static double getCameraChangeThreshold(String businessId) {
        if (sMapGeneralConfig == null) {
            return DEFAULT_CAMERA_CHANGE_THRESHOLD;
        }
        Business configBusiness = findBusinessConfig(sMapGeneralConfig, businessId);
        return configBusiness == null ?
                sMapGeneralConfig.mAllConfig == null ? DEFAULT_CAMERA_CHANGE_THRESHOLD : sMapGeneralConfig.mAllConfig.getCameraChangeThreshold() :
                configBusiness.getCameraChangeThreshold();
    }


    /**
     * Global-only; null_for_null_options defaults to 1, so only an explicit non-1 value turns it
     * off.
     */
    public static boolean isReturnNullForNullOptions() {
        if (sMapGeneralConfig == null) {
            return true;
        }
        return sMapGeneralConfig.mAllConfig == null || sMapGeneralConfig.mAllConfig.isReturnNullForNullOptions();
    }

    public static MapDebugInfo getMapDebugInfo() {
        if (sMapGeneralConfig == null) {
            return null;
        }
        // A null id makes findBusinessConfig return null, so this result always comes from
        // all_config.
        Business configBusiness = findBusinessConfig(sMapGeneralConfig, null);
        if (configBusiness != null) {
            return configBusiness.getMapDebugInfo();
        }
        return sMapGeneralConfig.mAllConfig == null ? null : sMapGeneralConfig.mAllConfig.getMapDebugInfo();
    }

    /**
     * Returns the nested object as delivered, or null when the chosen entry has no
     * map_upload_cache.
     */
    public static MapUploadCache getMapUploadCache(String businessId) {
        if (sMapGeneralConfig == null) {
            return null;
        }
        Business configBusiness = findBusinessConfig(sMapGeneralConfig, businessId);
        if (configBusiness != null) {
            return configBusiness.getMapUploadCache();
        }
        return sMapGeneralConfig.mAllConfig == null ? null : sMapGeneralConfig.mAllConfig.getMapUploadCache();
    }

    public static MapClearCache getMapClearCache(String businessId) {
        if (sMapGeneralConfig == null) {
            return null;
        }
        Business configBusiness = findBusinessConfig(sMapGeneralConfig, businessId);
        if (configBusiness != null) {
            return configBusiness.getMapClearCache();
        }
        return sMapGeneralConfig.mAllConfig == null ? null : sMapGeneralConfig.mAllConfig.getMapClearCache();
    }

    /**
     * Unlike most getters, a matching business entry with an invalid type does not win. Example:
     * entry holds a value matching no BasemapSourceType, so all_config's value is used if valid,
     * else the caller's default.
     */
    public static int getBaseMapSourceType(String businessId, int defaultBaseMapSourceType) {
        if (sMapGeneralConfig == null) {
            return defaultBaseMapSourceType;
        }
        Business configBusiness = findBusinessConfig(sMapGeneralConfig, businessId);
        return configBusiness != null && isValidBasemapSourceType(configBusiness.baseMapSourceType) ?
                configBusiness.baseMapSourceType :
                sMapGeneralConfig.mAllConfig == null || !isValidBasemapSourceType(sMapGeneralConfig.mAllConfig.baseMapSourceType) ? defaultBaseMapSourceType :
                        sMapGeneralConfig.mAllConfig.baseMapSourceType;
    }

    /**
     * Linear scan comparing against each enum constant's value; no match, including any value
     * outside the enum, returns false.
     */
    public static boolean isValidBasemapSourceType(int baseMapSourceType) {
        boolean isValid = false;
        for (MapViewOptions.BasemapSourceType type : MapViewOptions.BasemapSourceType.values()) {
            if (baseMapSourceType == type.value) {
                isValid = true;
                break;
            }
        }
        return isValid;
    }

    /**
     * Requires map_type_switch equal to 1 in the general config and the map-type slot parsed;
     * otherwise the caller's supplier is used unchanged.
     */
    public static int getMapSupplier(String businessId, int defaultMapSupplier) {
        if (sMapGeneralConfig == null || !(sMapGeneralConfig.mapTypeSwitch == 1) || sMapTypeConfig == null) {
            return defaultMapSupplier;
        }
        //bussissId配置
        Business searchBusinessConfig = findBusinessConfig(sMapTypeConfig, businessId);
        // checkMapSupplier returns -2 for unknown ids or when the adapter class is absent.
        // Example: entry says 8 but that adapter is not on the classpath, so the lookup continues
        // to all_config.
        if (searchBusinessConfig != null && checkMapSupplier(searchBusinessConfig.mMapSupplier) != -2 ) {
            return searchBusinessConfig.mMapSupplier;
        }
        //all配置
        return sMapTypeConfig.mAllConfig == null ? defaultMapSupplier : checkMapSupplier(sMapTypeConfig.mAllConfig.mMapSupplier) == -2 ?
                defaultMapSupplier : sMapTypeConfig.mAllConfig.mMapSupplier;
    }

    /**
     * Resolved as business value, else all_config value, else 5.0.
     */
    public static double getPickUpPadding(String businessId) {
        if (sMapGeneralConfig == null) {
            return DEFAULT_PICK_UP_PADDING;
        }
        Business configBusiness = findBusinessConfig(sMapGeneralConfig, businessId);
        return configBusiness == null ?
                sMapGeneralConfig.mAllConfig == null ? DEFAULT_PICK_UP_PADDING : sMapGeneralConfig.mAllConfig.getPickUpPadding() :
                configBusiness.getPickUpPadding();
    }

    /**
     * Gated on render_driver_switch equal to ENABLE_SHARED_RENDER_MAP (1) and the render-driver
     * slot being parsed; a found entry returns its word unchecked, 1 when the key was absent.
     */
    public static int getRenderDriverFuncSwitch(String businessId) {
        if (sMapGeneralConfig == null || !(sMapGeneralConfig.renderDriverSwitch == ENABLE_SHARED_RENDER_MAP) || sMapRenderDriverSwitchConfig == null) {
            return RENDER_DRIVER_FUNC_DEFAULT;
        }
        Business searchBusinessConfig = findBusinessConfig(sMapRenderDriverSwitchConfig, businessId);
        if (searchBusinessConfig != null) {
            return searchBusinessConfig.mRenderDriverFuncSwitch;
        }
        return sMapRenderDriverSwitchConfig.mAllConfig == null ? RENDER_DRIVER_FUNC_DEFAULT : sMapRenderDriverSwitchConfig.mAllConfig.mRenderDriverFuncSwitch;
    }

    /**
     * A found entry that omits new_map_symbol_render returns RENDER_FUNC_DEFAULT (27), not the
     * caller's default; the caller's value is used only when the gate is closed or all_config is
     * missing.
     */
    public static int getNewMapSymbolRender(String businessId, int defaultMapSymbolRender) {
        if (sMapGeneralConfig == null || !(sMapGeneralConfig.renderSwitch == ENABLE_SHARED_RENDER_MAP) || sMapRenderSwitchConfig == null) {
            return defaultMapSymbolRender;
        }
        Business searchBusinessConfig = findBusinessConfig(sMapRenderSwitchConfig, businessId);
        if (searchBusinessConfig != null) {
            return searchBusinessConfig.mNewMapSymbolRender;
        }
        return sMapRenderSwitchConfig.mAllConfig == null ? defaultMapSymbolRender : sMapRenderSwitchConfig.mAllConfig.mNewMapSymbolRender;
    }

    /**
     * The two update-options flags have no initializer, so a loaded all_config without the key
     * yields false, while a missing config or all_config yields true.
     */
    public static boolean isUpdateOptionsFix() {
        if (sMapGeneralConfig == null) {
            return true;
        }
        return sMapGeneralConfig.mAllConfig == null || sMapGeneralConfig.mAllConfig.isUpdateOptionsFix();
    }

    public static boolean isUpdateCorrectOptionsFix() {
        if (sMapGeneralConfig == null) {
            return true;
        }
        return sMapGeneralConfig.mAllConfig == null || sMapGeneralConfig.mAllConfig.isUpdateCorrectOptionsFix();
    }

    public static boolean isRemoveAbsFilterFix() {
        if (sMapGeneralConfig == null) {
            return true;
        }
        return sMapGeneralConfig.mAllConfig == null || sMapGeneralConfig.mAllConfig.isRemoveAbsFilterFix();
    }

    public static boolean isRemoveLineAlphaClickableFix() {
        if (sMapGeneralConfig == null) {
            return true;
        }
        return sMapGeneralConfig.mAllConfig == null || sMapGeneralConfig.mAllConfig.isRemoveLineAlphaClickableFix();
    }

    public static boolean isHeatmapRadiusFix() {
        if (sMapGeneralConfig == null) {
            return true;
        }
        return sMapGeneralConfig.mAllConfig == null || sMapGeneralConfig.mAllConfig.isHeatmapRadiusFix();
    }

    /**
     * Global-only; overlay_zoom_range_fix defaults to 1, so an all_config without the key keeps
     * the fix on.
     */
    public static boolean isOverlayZoomRangeFix() {
      if (sMapGeneralConfig == null) {
            return true;
        }
         return sMapGeneralConfig.mAllConfig == null || sMapGeneralConfig.mAllConfig.isOverlayZoomRangeFix();
        
    }

    public static boolean isGroundOverlaySizeFix() {
        if (sMapGeneralConfig == null) {
            return true;
        }
        return sMapGeneralConfig.mAllConfig == null || sMapGeneralConfig.mAllConfig.isGroundOverlaySizeFix();
    }

    /**
     * Off unless all_config delivers disable_map_engine as exactly 1.
     */
    public static boolean isDisableMapEngine() {
        if (sMapGeneralConfig == null) {
            return false;
        }
        return sMapGeneralConfig.mAllConfig != null && sMapGeneralConfig.mAllConfig.isDisableMapEngine();
    }

    /**
     * Business-scoped fix; the business entry, then all_config, decide, and absent keys default to
     * 1, so the fix is on.
     */
    public static boolean isSizeChangeFix(String businessId) {
        if (sMapGeneralConfig == null) {
            return true;
        }
        Business configBusiness = findBusinessConfig(sMapGeneralConfig, businessId);
        if (configBusiness != null) {
            return configBusiness.isSizeChangeFix();
        }
        return sMapGeneralConfig.mAllConfig == null || sMapGeneralConfig.mAllConfig.isSizeChangeFix();
    }

    public static boolean isSurfaceDestroyAnrFix(String businessId) {
        if (sMapGeneralConfig == null) {
            return true;
        }
        Business configBusiness = findBusinessConfig(sMapGeneralConfig, businessId);
        if (configBusiness != null) {
            return configBusiness.isSurfaceDestroyAnrFix();
        }
        return sMapGeneralConfig.mAllConfig == null || sMapGeneralConfig.mAllConfig.isSurfaceDestroyAnrFix();
    }

    /**
     * Camera-change merging is on by default at every level; only an explicit non-1
     * merge_change_camera value disables it.
     */
    public static boolean isMergeCameraChange(String businessId) {
        if (sMapGeneralConfig == null) {
            return true;
        }
        final Business configBusiness = findBusinessConfig(sMapGeneralConfig, businessId);
        if (configBusiness != null) {
            return configBusiness.isMergeCameraChange();
        }
        return sMapGeneralConfig.mAllConfig == null || sMapGeneralConfig.mAllConfig.isMergeCameraChange();
    }

    /**
     * Off by default; map_view_tag must be 1 in all_config.
     */
    public static boolean isShowMapViewTag() {
        if (sMapGeneralConfig == null) {
            return false;
        }
        return sMapGeneralConfig.mAllConfig != null &&
                sMapGeneralConfig.mAllConfig.isShowMapViewTag();
    }

    /**
     * Bound from the map_clear_cache JSON object; its fields are read only through the getters,
     * and the object is null when the key is absent.
     */
    public static class MapClearCache {
        @SerializedName("state")
        private boolean state;
        @SerializedName("rules")
        private String rules;
        @SerializedName("version")
        private int version;

        public boolean isState() {
            return state;
        }

        public String getRules() {
            return rules;
        }

        public int getVersion() {
            return version;
        }
    }

    /**
     * Bound from map_upload_cache; missing primitives read as false and 0.
     */
    public static class MapUploadCache {
        @SerializedName("version")
        private int version;
        @SerializedName("state")
        private boolean state;

        public int getVersion() {
            return version;
        }

        public boolean isState() {
            return state;
        }
    }

    /**
     * Bound from map_debug_info; read only through all_config by getMapDebugInfo.
     */
    public static class MapDebugInfo {
        @SerializedName("render_upload_level")
        private int renderUploadLevel;

        public int getRenderUploadLevel() {
            return renderUploadLevel;
        }
    }

    /**
     * Shared schema for all_config and each business entry. Gson fills fields by their serialized
     * names, and keys missing from the JSON keep the values set by the initializers and
     * constructor. Integer flags count as on when equal to 1.
     */
    public static class Config {

        /**
         * No initializer and not set in the constructor, so both fields are 0 (off) when the key
         * is absent.
         */
        @SerializedName("is_update_options_fix")
        private int isUpdateOptionsFix;
        @SerializedName("is_update_correct_options_fix")
        private int isUpdateCorrectOptionsFix;

        /**
         * Initialized to 1 so that these fixes stay on when the JSON omits their keys.
         */
        @SerializedName("remove_abs_filter_fix")
        private int removeAbsFilterFix = 1;

        @SerializedName("remove_line_alpha_clickable_fix")
        private int removeLineAlphaClickableFix = 1;

        //热力图半径修复开关
        @SerializedName("heatmap_radius_fix")
        private int heatmapRadiusFix = 1;

        //修复overlayZoomRange
        @SerializedName("overlay_zoom_range_fix")
        private int overlayZoomRangeFix = 1;

        //修复GroundOverlay Size
        @SerializedName("ground_overlay_size_fix")
        private int groundOverlaySizeFix = 1;

        //相机变化合并开关
        @SerializedName("merge_change_camera")
        private int mergeCameraChange = 1;

        //是否展示地图标签
        @SerializedName("map_view_tag")
        private int showMapViewTag = 0;

        //SurfaceDestroy时的Anr修复开关
        @SerializedName("surface_destroy_anr_fix")
        private int mSurfaceDestroyAnrFix = 1;

        //相机变化阈值
        @SerializedName("camera_change_threshold")
        private double cameraChangeThreshold = DEFAULT_CAMERA_CHANGE_THRESHOLD;

        //options为空时是否返回null default：true
        @SerializedName("null_for_null_options")
        private int returnNullForNullOptions = 1;

        //渲染函数功能位
        @SerializedName("new_map_symbol_render")
        public int mNewMapSymbolRender = RENDER_FUNC_DEFAULT;

        //render driver decide switch
        @SerializedName("render_driver_func_switch")
        public int mRenderDriverFuncSwitch = RENDER_DRIVER_FUNC_DEFAULT;

        //尺寸变化修复开关
        @SerializedName("size_change_fix")
        private int mSizeChangeFix = 1;

        //TextureView闪烁修复开关
        @SerializedName("texture_view_flash_fix")
        private int mTextureViewFlashFix = 1;

        //复用销毁前的TextureView修复开关
        @SerializedName("reuse_destroy_prev_texture_view_fix")
        private int mReuseDestroyPreTextureViewFix = 1;

        //清除缓存开关
        @SerializedName("enable_clear_cache")
        private int mEnableClearCache = 1;

        //设置最大缓存大小开关
        @SerializedName("enable_set_max_cachesize")
        private int mEnableSetMaxCacheSize = 1;

        /**
         * Keys are type ids written as decimal strings, matching String.valueOf in
         * isRaptorTrackingEnabled.
         */
        @SerializedName("raptor_tracking_type_status")
        private Map<String, Boolean> mRaptorTrackingTypeStatus;
        @SerializedName("logo_url_mt_light")
        private String logoUrlMtLight;
        @SerializedName("logo_url_mt_dark")
        private String logoUrlMtDark;
        @SerializedName("logo_url_mapbox_light")
        private String logoUrlMapboxLight;
        @SerializedName("logo_url_here_light")
        private String logoUrlHereLight;
        /**
         * Public and read directly by getBaseMapSourceType, which accepts it only if it matches a
         * BasemapSourceType value.
         */
        @SerializedName("basemap_source_type")
        public int baseMapSourceType;
        @SerializedName("gesture_log")
        public int mIsGestureLog;
        @SerializedName("pick_up_padding")
        private double mPickUpPadding = DEFAULT_PICK_UP_PADDING;
        @SerializedName("enable_shared_rendermap")
        private int mEnableSharedRenderMap;
        @SerializedName("enable_separate_mapfree")
        private int mIsEnableSeparateMapFree;

        @SerializedName("black_screen_fix")
        private int mBlackScreenFix;
        /**
         * 是否使用mapbox海外底图
         */
        @SerializedName("use_mapbox_overseas_map")
        private int mUseMapboxOverseasMap;
        /**
         * -1 when absent (set in the constructor); 1 and 2 are the force-on and force-off values.
         */
        @SerializedName("overseas_map_inner_switcher")
        private int mOverseasMapInnerSwitcher;
        /**
         * Holds GOOGLE_MAP_LATEST_RENDERER (1) unless delivered; 0 selects the legacy renderer.
         */
        @SerializedName("google_map_renderer")
        public int mGoogleMapRenderer = GOOGLE_MAP_DEFAULT_RENDERER;
        @SerializedName("disable_map_engine")
        private int disable_map_engine;

        @SerializedName("map_upload_cache")
        private MapUploadCache mMapUploadCache;

        /**
         * Field initializers run before this body, and Gson's assignment of delivered keys runs
         * after it, so these values are the defaults for keys the JSON omits. Several lines repeat
         * initializer values; others set fields that have no initializer.
         */
        public Config() {
            cameraChangeThreshold = DEFAULT_CAMERA_CHANGE_THRESHOLD;
            returnNullForNullOptions = 1;
            mBlackScreenFix = 0;
            mSizeChangeFix = 1;
            mEnableClearCache = 1;
            mEnableSetMaxCacheSize = 1;
            showMapViewTag = DEFAULT_SHOW_MAP_VIEW_TAG;
            mIsGestureLog = 0;
            mEnableSharedRenderMap = 0;
            mIsEnableSeparateMapFree = 0;
            mTextureViewFlashFix = 1;
            //默认是使用MapboxOverseas
            mUseMapboxOverseasMap = 1;
            // -1 marks "not delivered", so resolveOverseasMapInnerSwitch keeps the caller's
            // switch.
            mOverseasMapInnerSwitcher = USE_INNER_OVERSEAS_MAP_NOT_INIT;
            // -2 is the same invalid marker that checkMapSupplier returns, so an entry without
            // map_supplier is skipped by getMapSupplier.
            mMapSupplier = -2;
            baseMapSourceType = 0;
            mNetworkSampleRate = DEFAULT_NETWORK_SAMPLE_RATE_VALUE;
            mReuseDestroyPreTextureViewFix = 1;
            mSurfaceDestroyAnrFix = 1;
        }

        public boolean isSurfaceDestroyAnrFix() {
            return mSurfaceDestroyAnrFix == 1;
        }

        /**
         * A missing or empty map enables every type.
         */
        public boolean isRaptorTrackingEnabled(final long type) {
            if (mRaptorTrackingTypeStatus == null || mRaptorTrackingTypeStatus.isEmpty()) {
                return true;
            }
            // Example: type 3 looks up key "3"; an absent key counts as enabled, and only an
            // explicit false disables tracking.
            Boolean result = mRaptorTrackingTypeStatus.get(String.valueOf(type));
            return result == null || result;
        }

        public boolean isBlackScreenFix() {
            return mBlackScreenFix == 1;
        }

        public boolean isSizeChangeFix() {
            return mSizeChangeFix == 1;
        }

        public boolean isTextureViewFlashFix() {
            return mTextureViewFlashFix == 1;
        }

        public boolean isReuseDestroyPreTextureViewFix() {
            return mReuseDestroyPreTextureViewFix == 1;
        }

        public boolean isEnableClearCache() {
            return mEnableClearCache == 1;
        }

        public boolean isEnableSetMaxCacheSize() {
            return mEnableSetMaxCacheSize == 1;
        }

        public boolean isReturnNullForNullOptions() {
            return returnNullForNullOptions == 1;
        }

        public boolean isGroundOverlaySizeFix() {
            return groundOverlaySizeFix == 1;
        }

        public boolean isHeatmapRadiusFix() {
            return heatmapRadiusFix == 1;
        }

        public boolean isOverlayZoomRangeFix() {
            return overlayZoomRangeFix == 1;
        }

        public boolean isUpdateOptionsFix() {
            return isUpdateOptionsFix == 1;
        }

        public boolean isUpdateCorrectOptionsFix() {
            return isUpdateCorrectOptionsFix == 1;
        }

        public boolean isRemoveAbsFilterFix() {
            return removeAbsFilterFix == 1;
        }

        public boolean isRemoveLineAlphaClickableFix() {
            return removeLineAlphaClickableFix == 1;
        }

        public boolean isMergeCameraChange() {
            return mergeCameraChange == 1;
        }

        public boolean isShowMapViewTag() {
            return showMapViewTag == 1;
        }

        public boolean isUseMapboxOverseasMap() {
            return mUseMapboxOverseasMap == 1;
        }


        public int getOverseasMapInnerSwitcher() {
            return mOverseasMapInnerSwitcher;
        }

        public MapUploadCache getMapUploadCache() {
            return mMapUploadCache;
        }

        public String getLogoUrlMtLight() {
            return logoUrlMtLight;
        }

        public String getLogoUrlMtDark() {
            return logoUrlMtDark;
        }

        public String getLogoUrlMapboxLight() {
            return logoUrlMapboxLight;
        }

        public String getLogoUrlHereLight() {
            return logoUrlHereLight;
        }

        public double getNetworkSampleRate() {
            return mNetworkSampleRate;
        }

        /**
         * No initializer; the constructor sets 0.1 before Gson applies any delivered value.
         */
        @SerializedName("network_sample_rate")
        private double mNetworkSampleRate;

        public boolean isEnableSharedRenderMap() {
            return mEnableSharedRenderMap == ENABLE_SHARED_RENDER_MAP;
        }

        /**
         * Any non-zero value counts as enabled, unlike the == 1 checks elsewhere in this class.
         */
        public boolean isEnableSeparateMapFree() {
            return mIsEnableSeparateMapFree != 0;
        }

        public double getPickUpPadding() {
            return mPickUpPadding;
        }

        public double getCameraChangeThreshold() {
            return cameraChangeThreshold;
        }

        public MapClearCache getMapClearCache() {
            return mMapClearCache;
        }

        public MapDebugInfo getMapDebugInfo() {
            return mMapDebugInfo;
        }

        public boolean isDisableMapEngine() {
            return disable_map_engine == 1;
        }

        @SerializedName("map_clear_cache")
        private MapClearCache mMapClearCache;

        @SerializedName("map_debug_info")
        private MapDebugInfo mMapDebugInfo;

        /**
         * Public and read directly by getMapSupplier, always after filtering through
         * checkMapSupplier.
         */
        @SerializedName("map_supplier")
        public int mMapSupplier = -2;
    }

    /**
     * Per-business override matched by mapsdk_product_key; it inherits every Config default, so a
     * sparse entry still answers every getter.
     */
    public final static class Business extends Config {
        @SerializedName("mapsdk_product_key")
        private String mKey;

        public String getProductKey() {
            return mKey;
        }
    }

    /**
     * Fallback settings used when no business entry matches; it has no fields of its own beyond
     * Config.
     */
    public final static class AllConfig extends Config {

    }

    /**
     * Searched in list order by findBusinessConfig, so with duplicate product keys the first entry
     * wins.
     */
    @SerializedName("business_config")
    private List<Business> mBusinessConfigs = null;

    /**
     * When absent, every getter skips straight to its built-in default.
     */
    @SerializedName("all_config")
    private AllConfig mAllConfig = null;


    /**
     * Top-level switches are read only from the general config; each equal to 1 triggers a
     * subscription in subscribeEnabledSwitches and opens the matching getter's gate.
     */
    @SerializedName("map_type_switch")
    private int mapTypeSwitch = DEFAULT_SWITCH_STATE;

    @SerializedName("share_manager_switch")
    private int shareManagerSwitch = DEFAULT_SWITCH_STATE;

    @SerializedName("render_switch")
    private int renderSwitch = DEFAULT_SWITCH_STATE;

    @SerializedName("render_driver_switch")
    private int renderDriverSwitch = DEFAULT_SWITCH_STATE;

    @SerializedName("map_fix_switch")
    private int mapFixSwitch = DEFAULT_SWITCH_STATE;


    //判断渲染功能位中首帧渲染阻塞优化位是否开启
    public static boolean isFirstRenderBlockOptEnabled(final int value) {
        // Tests bit 8 of the render word. Example: 256 >> 8 = 1, giving true; 27 >> 8 = 0, giving
        // false.
        return (value >> RENDER_FUNC_FIRST_RENDER_BLOCK_OPT) % 2 == 1;
    }

    //过滤无效mapType配置 -2 代表无效配置，对应适配类不存在时视为无效
    public static int checkMapSupplier(int mapType) {
        // Each known supplier is accepted only if its adapter class can be loaded by name; a
        // failed load is caught, printed, and turned into -2.
        switch (mapType) {
            //腾讯底图
            case 1: {
                boolean exist = false;
                try {
                    Class.forName("com.sankuai.meituan.mapsdk.tencentadapter.TencentMapAdapter");
                    exist = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return exist ? mapType : -2;
            }
            //mapsdk core底图
            case 3: {
                boolean exist = false;
                try {
                    Class.forName("com.sankuai.meituan.mapsdk.core.MapViewImpl");
                    exist = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return exist ? mapType : -2;
            }
            //Google地图
            case 8: {
                boolean exist = false;
                try {
                    Class.forName("com.sankuai.meituan.mapsdk.google.GoogleMapAdapter");
                    exist = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return exist ? mapType : -2;
            }
            //无需检测适配类
            case 23:
                // Supplier 23 is accepted without any class check; every id other than 1, 3, 8 and
                // 23 maps to -2.
                return mapType;
            default:
                return -2;
        }
    }

    /**
     * Parses one config type's JSON into a fresh MapConfig and stores it in the slot chosen by
     * hornType; an unrecognized hornType parses but stores nothing.
     */
    public static void parseMapConfig(Context context, String hornType, String config) {
        LogUtil.logInfo("[MTMapSDK] horn_type=" + hornType + ", parseMapConfig=" + config);
        // Serializes parsing, slot replacement and the follow-up subscriptions across the cached
        // load and the cloud callbacks.
        synchronized (MapConfig.class) {
            try {
                // For an empty or null string Gson returns null, which clears the slot, so getters
                // fall back to defaults.
                MapConfig mapConfig = new Gson().fromJson(config, MapConfig.class);
                // A null hornType makes the string switch throw, which the catch below turns into
                // a report.
                switch (hornType) {
                    case HORN_TYPE_MAP_GENERAL_CONFIG:
                        sMapGeneralConfig = mapConfig;
                        // Uses the newly parsed object's switches, so every parse of the general
                        // config re-evaluates which other types to subscribe.
                        subscribeEnabledSwitches(context, mapConfig);
                        break;
                    case HORN_TYPE_MAP_TYPE_CONFIG:
                        sMapTypeConfig = mapConfig;
                        break;
                    case HORN_TYPE_MAP_SHARE_MANAGER_CONFIG:
                        sMapShareManagerConfig = mapConfig;
                        break;
                    case HORN_TYPE_MAP_RENDER_SWITCH_CONFIG:
                        sMapRenderSwitchConfig = mapConfig;
                        break;
                    case HORN_TYPE_MAP_RENDER_DRIVER_SWITCH_CONFIG:
                        sMapRenderDriverSwitchConfig = mapConfig;
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // On failure the slot keeps its previous value, and the type and raw content are
                // reported as event 5101.
                ReportManager.reportMapEventSimple(5, context, -1, "", "parseMapConfig", 5101, "horn_type=" + hornType + " , horn_content=" + config);
            }
        }
    }

    /**
     * Registers a cloud-control callback for hornType; every delivery is cached before any
     * parsing.
     */
    public static void subscribeHornType(final Context context, final String hornType) {
        CloudControl.register(hornType, new ICloudControlCallback() {
            @Override
            public void cloudConfig(String s) {
                // Null content is replaced by an empty string so that the stored value is
                // non-null.
                final String mapConfig = s == null ? "" : s;
                // Persisting before parsing lets the next loadCachedConfigs restore this content
                // even when the live parse fails.
                MapSDKSharedPreferences.getInstance().sharedPreferences.edit().putString(hornType, mapConfig).apply();
                // Map-type content is only cached here; within this class it is applied when
                // loadCachedConfigs next parses it, so getMapSupplier reflects what was cached at
                // startup.
                if (!TextUtils.equals(HORN_TYPE_MAP_TYPE_CONFIG, hornType)) {
                    parseMapConfig(context, hornType, mapConfig);
                }
            }
        }, null);
    }

    /**
     * Registers only the config types whose switch in the given general config equals 1; a null
     * config subscribes nothing.
     */
    public static void subscribeEnabledSwitches(final Context context, final MapConfig mapConfig) {
        if (mapConfig == null) {
            return;
        }
        boolean mapTypeEnabled = mapConfig.mapTypeSwitch == TAG_ENABLED_CONFIG;
        boolean shareManagerEnabled = mapConfig.shareManagerSwitch == TAG_ENABLED_CONFIG;
        boolean renderEnabled = mapConfig.renderSwitch == TAG_ENABLED_CONFIG;
        // Compares against the literal 1, the same value as TAG_ENABLED_CONFIG.
        boolean renderDriverEnabled = mapConfig.renderDriverSwitch == 1;
        //订阅
        if (mapTypeEnabled) {
            subscribeHornType(context, HORN_TYPE_MAP_TYPE_CONFIG);
        }
        if (shareManagerEnabled) {
            subscribeHornType(context, HORN_TYPE_MAP_SHARE_MANAGER_CONFIG);
        }
        if (renderEnabled) {
            subscribeHornType(context, HORN_TYPE_MAP_RENDER_SWITCH_CONFIG);
        }
        if (renderDriverEnabled) {
            subscribeHornType(context, HORN_TYPE_MAP_RENDER_DRIVER_SWITCH_CONFIG);
        }
    }

    /**
     * Restores all five slots from cached JSON, then starts live updates of the general config.
     */
    public static void loadCachedConfigs(Context context) {
        MapSDKSharedPreferences sharedPreferences = MapSDKSharedPreferences.getInstance();
        // The general type is parsed first, so its switches can subscribe the other types before
        // their cached copies are parsed below.
        parseMapConfig(context, HORN_TYPE_MAP_GENERAL_CONFIG, sharedPreferences.getString(HORN_TYPE_MAP_GENERAL_CONFIG));
        parseMapConfig(context, HORN_TYPE_MAP_TYPE_CONFIG, sharedPreferences.getString(HORN_TYPE_MAP_TYPE_CONFIG));
        parseMapConfig(context, HORN_TYPE_MAP_SHARE_MANAGER_CONFIG, sharedPreferences.getString(HORN_TYPE_MAP_SHARE_MANAGER_CONFIG));
        parseMapConfig(context, HORN_TYPE_MAP_RENDER_SWITCH_CONFIG, sharedPreferences.getString(HORN_TYPE_MAP_RENDER_SWITCH_CONFIG));
        parseMapConfig(context, HORN_TYPE_MAP_RENDER_DRIVER_SWITCH_CONFIG, sharedPreferences.getString(HORN_TYPE_MAP_RENDER_DRIVER_SWITCH_CONFIG));
        // The general type is registered last; the other types are registered only through
        // subscribeEnabledSwitches.
        subscribeHornType(context, HORN_TYPE_MAP_GENERAL_CONFIG);
    }

    /**
     * Linear search over business_config for the entry whose product key equals businessId.
     */
    public static Business findBusinessConfig(MapConfig mapConfig, String businessId) {
        // A null or empty id, a null config, or an empty list returns null, which sends callers to
        // all_config.
        if (mapConfig == null || TextUtils.isEmpty(businessId) || mapConfig.mBusinessConfigs == null || mapConfig.mBusinessConfigs.isEmpty()) {
            return null;
        }
        for (Business bsConfig : mapConfig.mBusinessConfigs) {
            // Null entries are skipped, and TextUtils.equals also tolerates an entry without a
            // product key; the first match is returned.
            if (bsConfig != null && TextUtils.equals(businessId, bsConfig.getProductKey())) {
                return bsConfig;
            }
        }

        return null;
    }

}
