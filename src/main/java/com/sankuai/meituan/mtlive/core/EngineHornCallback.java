/*
 * Routes each incoming enabled flag and value to one config target, chosen by the integer fixed at
 * construction. Slot 0 saves the raw value to local storage under a fixed key and passes it to the
 * selector's player-config parser, or clears that config when disabled. Slot 1 deserializes the
 * value into the selector's RTC config. Slots 2, 3 and 4 forward the value to the stream, play and
 * Aemon play controller singletons. Every branch first null-checks the selector, so an instance
 * built with a null selector throws on any callback.
 */
package com.sankuai.meituan.mtlive.core;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.sankuai.meituan.mtlive.core.bean.MTRtcConfig;
import com.sankuai.meituan.mtlive.core.horn.AemonPlayController;
import com.sankuai.meituan.mtlive.core.horn.PlayController;
import com.sankuai.meituan.mtlive.core.horn.StreamController;
import com.sankuai.meituan.mtliveqos.common.LiveHornCallback;

import java.util.Objects;

import org.json.JSONObject;

// Handles a horn config change; hornType selects which config it is.
public final class EngineHornCallback implements LiveHornCallback {


    /**
     * Receives parsed config: branches 0 and 1 write its playerConfig and rtcConfig fields, and
     * the other branches only null-check it.
     */
    private final EngineHornSelector selector;

    public EngineHornCallback(EngineHornSelector selector, int hornType) {
        this.hornType = hornType;
        this.selector = selector;
    }

    /**
     * Fixed for each instance: 0 to 4 pick their own branch, and any other value, negatives
     * included, falls to the default branch.
     */
    private final int hornType;

    @Override
    public final void onChanged(boolean isEnable, String hornValue) {

        switch (hornType) {
            case 0: {
                EngineHornSelector selector = this.selector;
                // Throws NullPointerException here, before any storage or parsing, if the callback
                // was built with a null selector.
                Objects.requireNonNull(selector);
                if (isEnable) {
                    try {
                        // Forces the engine singleton's holder class to initialize before storage
                        // is written.
                        Objects.requireNonNull(MTLiveEngineEx.InitialHandler.instance);
                        CIPStorageCenter center = CIPStorageCenter.instance(null, "mtplayer_horn");
                        // Storage lookup may return null; then the value is not persisted but is
                        // still parsed below, and exceptions here are swallowed for the same
                        // reason.
                        if (center != null) {
                            center.setString("MTVodPlayer_SDK_Config", hornValue);
                        }
                    } catch (Exception e) {
                    }
                    // Parsing runs even when persisting failed, so the in-memory config always
                    // follows the latest enabled value.
                    selector.parsePlayerConfig(hornValue);
                } else {
                    // Disabling drops the player config instead of keeping the last enabled value,
                    // and the stored copy is left as it was.
                    selector.playerConfig = null;
                }
                return;
            }

            case 1: {
                EngineHornSelector selector = this.selector;
                Objects.requireNonNull(selector);
                // Unlike slot 0, a disable or an empty value leaves the previous RTC config in
                // place.
                if (isEnable && !TextUtils.isEmpty(hornValue)) {
                    try {
                        // On a JSON error the assignment never completes, so rtcConfig keeps its
                        // old value and only a log line is written.
                        selector.rtcConfig = selector.gson.fromJson(hornValue, MTRtcConfig.class);
                    } catch (Exception e) {
                        Log.e("EngineHornSelector", String.valueOf(e));
                    }
                }
                return;
            }

            case 2: {
                Objects.requireNonNull(this.selector);
                if (isEnable) {
                    if (!TextUtils.isEmpty(hornValue)) {
                        try {
                            new JSONObject(hornValue).getBoolean("enable_pull_stream_control");
                        } catch (Exception e) {
                            Log.e("EngineHornSelector", String.valueOf(e));
                        }
                    }
                    // The controller gets the raw string even when it is empty or did not parse
                    // above; only the enabled flag gates this call.
                    StreamController.getInstance().realtimeUpdateHornConfig(hornValue);
                }
                return;
            }
            case 3: {
                Objects.requireNonNull(this.selector);
                if (isEnable) {
                    if (!TextUtils.isEmpty(hornValue)) {
                        try {
                            new JSONObject(hornValue).optBoolean("enable_switch_aegon", true);
                        } catch (Exception e) {
                            String.valueOf(e);
                        }
                    }
                    if (!TextUtils.isEmpty(hornValue)) {
                        try {
                            new JSONObject(hornValue).optBoolean("enableAegonMextrixCollector", true);
                        } catch (Exception e) {
                            String.valueOf(e);
                        }
                    }
                    if (!TextUtils.isEmpty(hornValue)) {
                        try {
                            new JSONObject(hornValue).optBoolean("enable_live_info", false);
                        } catch (Exception e) {
                            String.valueOf(e);
                        }
                    }
                    if (!TextUtils.isEmpty(hornValue)) {
                        try {
                            new JSONObject(hornValue).optBoolean("sps-changed-report", true);
                        } catch (Exception e) {
                            String.valueOf(e);
                        }
                    }
                    // As with slot 2, only the enabled flag decides whether the play controller
                    // sees the value.
                    PlayController.getInstance().realtimeUpdateHornConfig(hornValue);
                }
                return;
            }
            case 4: {
                Objects.requireNonNull(this.selector);
                if (isEnable) {
                    if (!TextUtils.isEmpty(hornValue)) {
                        try {
                            new JSONObject(hornValue).optBoolean("enableDemuxOptAndroid", false);
                        } catch (Exception e) {
                            String.valueOf(e);
                        }
                    }
                    // Forwards the unmodified value whenever enabled, empty strings included.
                    AemonPlayController.getInstance().realtimeUpdateHornConfig(hornValue);
                }
                return;
            }
            // Covers every hornType outside 0 to 4; it writes no selector field and reaches no
            // controller.
            default: {
                Objects.requireNonNull(this.selector);
                if (isEnable && !TextUtils.isEmpty(hornValue)) {
                    try {
                        new JSONObject(hornValue).optBoolean("drop_useless_report_item", true);
                    } catch (Exception e) {
                        String.valueOf(e);
                    }
                }
                return;
            }
        }
    }


}
