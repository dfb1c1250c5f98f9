/*
 * Holds one indicator's start and end events, its business attach data, and an FFP JSON record
 * whose step sub-objects are filled by the add*Step methods. All mutators are synchronized on the
 * instance. After finish() sets the finished flag, addStep and addAttachData stop changing
 * anything, and any attach cost is written into attachData.
 */
package com.meituan.android.common.weaver.impl.rules;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.common.weaver.interfaces.WeaverEvent;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;

import java.util.Map;

import org.json.JSONObject;

public class IndicatorData {
    public long createdMs;
    public WeaverEvent startEvent;
    public WeaverEvent endEvent;
    @NonNull public Map<String, Object> attachData;
    @NonNull public Map<String, Object> sdkStepData;
    public JSONObject ffpData;
    public boolean finished;
    public long attachStartMs;

    public IndicatorData(@NonNull WeaverEvent startEvent, @NonNull WeaverEvent endEvent, @NonNull Map<String, Object> attachData, JSONObject ffpData, long createdMs, @NonNull Map<String, Object> sdkStepData) {
        this.startEvent = startEvent;
        this.endEvent = endEvent;
        this.attachData = attachData;
        this.ffpData = ffpData;
        this.createdMs = createdMs;
        this.sdkStepData = sdkStepData;
    }

    /**
     * 尝试添加业务阶段
     *
     * @param customStepDataMap 阶段数据
     */
    public final synchronized void addBizStep(Map<String, Object> customStepDataMap) {
        // Writes into the "ffp_biz_step" sub-object. If ffpData or that sub-object is missing,
        // nothing is written.
        if (ffpData == null) {
            return;
        }
        addStep(ffpData.optJSONObject("ffp_biz_step"), customStepDataMap);
    }

    public final synchronized void addContainerStep(Map<String, Object> customStepDataMap) {
        if (ffpData == null) {
            return;
        }
        // Same as addBizStep, but targets the "ffp_container_step" sub-object.
        addStep(ffpData.optJSONObject("ffp_container_step"), customStepDataMap);
    }

    /**
     * 尝试添加阶段数据
     *
     * @param ffpSceneData 阶段数据写入的目标
     * @param customStepDataMap 阶段数据
     */
    public final synchronized void addStep(JSONObject ffpSceneData, Map<String, Object> customStepDataMap) {
        if (finished) {
            return;
        }
        if (ffpSceneData == null || customStepDataMap == null || customStepDataMap.isEmpty()) {
            return;
        }
        // Skips null entries, empty keys and null values. A key is also skipped when the target
        // already holds a JSON object under it, so nested step objects are not replaced.
        for (Map.Entry<String, Object> entry : customStepDataMap.entrySet()){
            if (entry == null) {
                continue;
            }
            String key = entry.getKey();
            Object value = entry.getValue();
            if (TextUtils.isEmpty(key) || value == null) {
                continue;
            }
            if (ffpSceneData.optJSONObject(key) != null) {
                continue;
            }
            FFPUtil.putSafely(ffpSceneData, key, value);
        }
    }

    /**
     * 尝试添加SDK阶段
     *
     * @param customStepDataMap 阶段数据
     */
    public final synchronized void addSdkStep(Map<String, Object> customStepDataMap) {
        if (ffpData == null) {
            return;
        }
        // Targets the "ffp_sdk_step" sub-object.
        addStep(ffpData.optJSONObject("ffp_sdk_step"), customStepDataMap);
    }

    /**
     * 尝试添加业务参数，已存在的key不覆盖
     */
    public final synchronized void addAttachData(@Nullable Map<String, Object> attachData) {
        if (finished) {
            return;
        }
        if (attachData == null || attachData.isEmpty()) {
            return;
        }

        for (Map.Entry<String, Object> item : attachData.entrySet()) {
            // Keeps the first value written for a key. Later maps only add keys that are missing.
            if (this.attachData.containsKey(item.getKey())) {
                continue;
            }
            this.attachData.put(item.getKey(), item.getValue());
        }
    }

    public final synchronized void finish() {
        finished = true;
        // Records elapsed attach time, for example 250 when attachStartMs is 1000 and the current
        // time is 1250. It is skipped when attachStartMs was never set above 0.
        if (attachStartMs > 0) {
            attachData.put("ffp_attach_data_cost", System.currentTimeMillis() - attachStartMs);
        }
    }

    /**
     * 将数据结构转化成json字符串
     */
    public final String toJsonString() {
        // Not synchronized. A missing record or a throw from toString yields an empty string.
        try {
            return ffpData == null ? "" : ffpData.toString();
        } catch (Throwable ignored) {

        }
        return "";
    }

    public final synchronized Map<String, Object> getAttachData() {
        // Returns the live map, so callers see and can change later updates.
        return attachData;
    }
}
