/*
 * Holds pull-stream control and video quality type switches, both on by default, parsed from a
 * JSON config with Gson into one shared instance. A static updateConfig writes the shared instance
 * directly. createInstance calls it once and falls back to defaults, and realtimeUpdateHornConfig
 * calls it when this object's realtimeUpdate flag is set and the string is non-empty.
 */
package com.sankuai.meituan.mtlive.core.horn;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUitl;

@Keep
public class StreamController extends HornConfig {

    public static final String HORN_KEY = "MTLive_Player_Stream_Control_Config";

    @SerializedName("enable_pull_stream_control")
    private boolean enablePullStreamControl = true;

    @SerializedName("use_video_quality_type")
    private boolean useVideoQualityType = true;

    private volatile static StreamController mInstance;

    private StreamController() {
    }

    /**
     * Only the first call parses. With an empty or failing config the result is a default instance
     * with both switches on.
     */
    public static StreamController createInstance(String config) {
        if (null == mInstance) {
            updateConfig(config);

            if (null == mInstance) {
                mInstance = new StreamController();
            }

        }
        return mInstance;
    }

    public static StreamController getInstance() {
        if (null == mInstance) {
            synchronized (StreamController.class) {
                if (null == mInstance) {
                    mInstance = new StreamController();
                }
            }
        }
        return mInstance;
    }

    /**
     * Empty input leaves the shared instance unchanged. Any Throwable from parsing is passed to
     * ExceptionUitl.reportException and the previous instance is kept.
     */
    private static void updateConfig(String config) {
        try {
            if (TextUtils.isEmpty(config)) return;
            mInstance = gson.fromJson(config, StreamController.class);

        } catch (Throwable throwable) {
            ExceptionUitl.reportException(throwable);
        }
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

    public boolean enablePullStreamControl() {
        return enablePullStreamControl;
    }

    /**
     * 是否使用画质类型
     */
    public boolean enableUseVideoQualityType() {
        return useVideoQualityType;
    }

}
