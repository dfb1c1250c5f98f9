/*
 * Holds playback and reporting switches parsed from a JSON config with Gson into one process-wide
 * instance. createInstance parses only on first use and falls back to all-false defaults when
 * parsing throws or yields null; getInstance creates that default if no instance exists yet.
 * realtimeUpdateHornConfig runs only when the realtimeUpdate flag is set and the string is
 * non-empty. It swaps the shared instance for a newly parsed one and leaves the object it was
 * called on unchanged.
 */
package com.sankuai.meituan.mtlive.core.horn;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 播放相关horn
 */
@Keep
public class PlayController extends HornConfig {

    public static final String HORN_KEY = "MTLIVE_PLAY_CONTROL";

    /**
     * Every switch defaults to false, so a config must set a key to true to turn its behaviour on.
     */
    @SerializedName("enable_switch_cdn")
    private boolean enableSwitchCdn = false;

    @SerializedName("enable_force_switch")
    private boolean enableForceSwitch = false;

    @SerializedName("enable_force_close_v1_report")
    private boolean enableForceCloseV1Report = false;

    @SerializedName("enable_switch_aegon")
    private boolean enableSwitchAegon = false;

    @SerializedName("enable_use_cronet")
    private boolean enableUseCronet = false;

    @SerializedName("enableAegonMextrixCollector")
    private boolean enableAegonMextrixCollector = false;

    /**
     * This JSON key contains hyphens and must match exactly; the Java field name differs from it.
     */
    @SerializedName("sps-changed-report")
    private boolean spsChangedReport = false;

    @SerializedName("enable_first_frame_callback_child_thread")
    private boolean enableFirstFrameCallbackChildThread = false;

    @SerializedName("enable_ks_report_log_on_new_thread")
    private boolean enableKsReportOnNewThread = false;

    @SerializedName("enable_codetype_parse_by_content")
    private boolean enableCodeTypeParseByContent = false;

    @SerializedName("need_report_local_ip")
    private boolean needReportLocalIp = false;

    private volatile static PlayController mInstance;

    private PlayController() {
    }

    /**
     * A null or empty config makes Gson return null, which is replaced by a default instance. Once
     * an instance exists, a later call with a different config is ignored.
     */
    public static PlayController createInstance(String config) {
        if (null == mInstance) {
            try {
                mInstance =  gson.fromJson(config, PlayController.class);
            } catch (Exception e) {
                String.valueOf(e);
            }

            if (null == mInstance){
                mInstance = new PlayController();
            }

        }
        return mInstance;
    }

    public static PlayController getInstance() {
        if (null == mInstance) {
            synchronized (PlayController.class) {
                if (null == mInstance) {
                    mInstance = new PlayController();
                }
            }
        }
        return mInstance;
    }

    public void realtimeUpdateHornConfig(String config) {
        if (!realtimeUpdate()) {
            return;
        }
        if (TextUtils.isEmpty(config)) {
            return;
        }

        updateConfig(config);
    }

    /**
     * Parse errors are swallowed and the previous shared instance is kept.
     */
    private void updateConfig(String config) {
        try {
            mInstance = gson.fromJson(config, PlayController.class);
        } catch (Exception e) {

        }
    }

    public boolean enableCodeTypeParseByContent() {
        return enableCodeTypeParseByContent;
    }

    public boolean enableFirstFrameCallbackChildThread() {
        return enableFirstFrameCallbackChildThread;
    }

    public boolean enableKsReportOnNewThread() {
        return enableKsReportOnNewThread;
    }

    public boolean needReportLocalIp() {
        return needReportLocalIp;
    }

}
