/*
 * Holds the main remote configuration as a MsiHornConfigBean that starts with built-in defaults.
 * It is replaced only when a successful, non-empty payload parses to a non-null bean. Fields
 * missing from the payload keep their initializer values, because Gson builds the bean through its
 * no-argument constructor. A failed parse is reported and keeps the previous bean.
 */
package com.meituan.msi.util;

import android.text.TextUtils;

import com.veltefen.reader.ReaderUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.msi.log.ApiLog;

import java.util.List;

import android.support.v4.media.LogTextBuilder;

/**
 * Msi HORN 配置
 */
public class MsiHornConfig {
    /**
     * Lenient mode also accepts JSON with unquoted names or single-quoted strings.
     */
    public static final Gson gson = new GsonBuilder().setLenient().create();
    /**
     * Starts as a default bean and is only ever replaced by a non-null one, so readers never see
     * null here.
     */
    public static volatile MsiHornConfigBean config = new MsiHornConfigBean();

    public static void registerHornListener() {
        Horn.register("msi_config_android", new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                // Logs every payload at error level, including failed updates.
                ApiLog.e("msi_config_android onChanged result=" + s);
                if (b) {
                    if (!TextUtils.isEmpty(s)) {
                        MsiHornConfigBean tempConfig = null;
                        try {
                            tempConfig = gson.fromJson(s, MsiHornConfigBean.class);
                        } catch (Exception e) {
                            ReaderUtils.logApiError(e, new StringBuilder(LogTextBuilder.buildErrorMessage(e, "msi_config_android exception = ")));
                        }
                        if (tempConfig != null) {
                            // The reference is volatile, so readers pick up the new bean without
                            // taking this lock.
                            synchronized (MsiHornConfigBean.class) {
                                config = tempConfig;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * A payload key that is absent leaves the field initializer below in effect, for example a
     * sample rate of 0 and support_knb_image_info true.
     */
    public static class MsiHornConfigBean {
        /**
         * API 执行器切换配置
         */
        @SerializedName("switchApiExecutorConfig")
        public ApiExecutorConfiguration apiExecutorConfiguration;

        /**
         * 共享存储通道上报采样率
         */
        @SerializedName("shared_storage_channel_sample_rate")
        public float sharedStorageChannelSampleRate = 0;

        /**
         * 是否支持 KNB 图片信息
         */
        @SerializedName("support_knb_image_info")
        public boolean supportKnbImageInfo = true;

        /**
         * 黑名单事件
         */
        @SerializedName("msi_black_list_events")
        public List<String> blackListEvents;

        /**
         * Off unless the payload sets it to true.
         */
        @SerializedName("enable_container_loader_provider")
        public boolean enableContainerLoaderProvider = false;

        /**
         * openLink 是否在 UI 线程执行
         */
        @SerializedName("openLink_msi_on_ui_thread")
        public boolean openLinkMsiOnUiThread = true;
        /**
         * Defaults differ: msi-level openLink runs on the UI thread by default, but
         * container-level openLink does not.
         */
        @SerializedName("openLink_container_on_ui_thread")
        public boolean openLinkContainerOnUiThread = false;

        @SerializedName("is_get_new_geo_location")
        public boolean isGetNewGeoLocation = true;

        /**
         * Defaults to 12 below API 24 and 2 at API 25 and above. The two values are configured
         * separately, so a payload can change one without the other.
         */
        @SerializedName("get_interval_below_api24")
        public int getIntervalBelowApi24 = 12;

        @SerializedName("get_interval_above_api25")
        public int getIntervalAboveApi25 = 2;

        @SerializedName("switch_old_choose_media")
        public boolean switchOldChooseMedia = false;

        /**
         * On by default; only an explicit false in the payload turns it off.
         */
        @SerializedName("is_remove_location_mock")
        public boolean isRemoveLocationMock = true;

        /**
         * canvasview ANR 修复开关
         */
        @SerializedName("enable_canvasview_anr_repair")
        public boolean enableCanvasviewAnrRepair = false;

        @SerializedName("is_audio_support_asset_file")
        public boolean isAudioSupportAssetFile = true;

        /**
         * 是否上报 log size
         */
        @SerializedName("is_report_log_size_enable")
        public boolean isReportLogSizeEnable = false;

        /**
         * The default is 50 * 1024 * 1024 = 52,428,800. The L suffix makes the product a long.
         */
        @SerializedName("report_log_size_threshold")
        public long reportLogSizeThreshold = 50 * 1024 * 1024L;

        /**
         * 是否上报 LOGAN data
         */
        @SerializedName("logan_data_enable")
        public boolean enableLoganData = true;

        /**
         * 上报 LOGAN 最大长度
         */
        @SerializedName("api_logan_max_size")
        public int apiLoganMaxSize = 4000;

        /**
         * These lists have no initializer, so each is null when the payload omits its key.
         */
        @SerializedName("bundle_ids_for_new_screen_height")
        public List<String> bundleIdsForNewScreenHeight;

        @SerializedName("cutout_device_list")
        public List<String> cutoutDeviceList;

        @SerializedName("fold_device_list")
        public List<String> foldDeviceList;

        @SerializedName("phone_device_list")
        public List<String> phoneDeviceList;

        @SerializedName("flip_device_list")
        public List<String> flipDeviceList;

        /**
         * Gson matches names case-sensitively, so the payload must use exactly
         * "get_device_room_List" with a capital L.
         */
        @SerializedName("get_device_room_List")
        public List<String> getDeviceRoomList;

        @SerializedName("get_picture_name_list")
        public List<String> getPictureNameList;

        /**
         * 灰度开关：
         * 需要处理KNBData数据解析的bundleIds
         */
        @SerializedName("handle_knb_data_bundles")
        public List<String> handleKNBDataBundles;

        /**
         * 后台录制白名单
         */
        @SerializedName("enable_background_recording_appId_list")
        public List<String> enableBackgroundRecordingAppIdList;

        /**
         * 无公参上报的采样率
         */
        @SerializedName("noCommonParamKeyReportSampleRate")
        public float noCommonParamKeyReportSampleRate = 0.001f;

        /**
         * 判断是否为黑名单里的事件
         */
        public final boolean isBlackListedEvent(String eventName) {
            // A null list means no event is blacklisted. Each match is logged before returning
            // true.
            if (blackListEvents != null && blackListEvents.contains(eventName)) {
                ApiLog.e("blackListEvents contain " + eventName);
                return true;
            }
            return false;
        }
    }
}
