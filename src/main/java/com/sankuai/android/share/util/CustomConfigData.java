/*
 * Decides whether a custom share configuration applies to a platform, filling enabled, params and
 * the matching remote config. The constructor reads the custom-control array from the Horn
 * channel-control config, loading it from the Horn cache into HornUtil's static field when absent,
 * then scans the parsed entries for the first valid match, either by platform alone or by both id
 * and platform.
 */
package com.sankuai.android.share.util;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.common.horn.Horn;
import com.sankuai.android.share.bean.CustomConfig;
import com.sankuai.android.share.bean.PTCustomConfig;
import com.sankuai.android.share.common.util.HornUtil;
import com.sankuai.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分享自定义配置
 */
public class CustomConfigData {
    public boolean enabled;
    public HashMap<String, String> params;
    public PTCustomConfig config;

    public CustomConfigData(CustomConfig customConfig, String platform, boolean isMatchPlatformOnly) {

        // custom share configs from the cached Horn channel-control config
        List<PTCustomConfig> configs = new ArrayList<>();
        if (HornUtil.channelControlConfig == null) {
            // Parsed only while the static field is null, so later instances reuse the first
            // parse; a failed parse leaves it null and is tried again next time.
            HornUtil.channelControlConfig = JsonHelper.parseJsonObject(Horn.accessCache("android_share_channel_control"));
        }
        JsonObject channelControl = HornUtil.channelControlConfig;
        if (channelControl != null) {
            JsonArray array = JsonHelper.getJsonArray(channelControl, "android_share_custom_control");
            if (array != null) {
                for (JsonElement element : array) {
                    PTCustomConfig item = HornUtil.gson.fromJson(element, PTCustomConfig.class);
                    if (item != null) {
                        // Entries that Gson maps to null are dropped.
                        configs.add(item);
                    }
                }
            }
        }
        if (!isMatchPlatformOnly && customConfig == null) {
            // With no custom config and id matching required, params and config also stay null.
            enabled = false; //没有匹配项，且不是platform匹配的方式
        } else {
            if (customConfig != null) {
                params = customConfig.getParams();

            }
            if (!CollectionUtils.isNullOrEmpty(configs)) {
                for (int i = 0; i < configs.size(); i++) {
                    PTCustomConfig ptCustomConfig = configs.get(i);
                    // && binds tighter than ||: platform-only mode compares just the cid,
                    // otherwise both id and cid must match; customConfig is non-null in that
                    // branch because of the check above.
                    if (ptCustomConfig.isValid() && (isMatchPlatformOnly && TextUtils.equals(platform, ptCustomConfig.cid)
                            || !isMatchPlatformOnly && TextUtils.equals(customConfig.getId(), ptCustomConfig.id)
                            && TextUtils.equals(platform, ptCustomConfig.cid)
                    )) {
                        // The first match wins; if none matches, enabled keeps its default false.
                        enabled = true;
                        config = ptCustomConfig;
                        break;
                    }
                }
            } else {
                enabled = false;
            }

        }
    }
}
