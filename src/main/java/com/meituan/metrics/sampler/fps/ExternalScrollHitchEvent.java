/*
 * Builds a scroll-hitch event reported from JavaScript for an mrn page, carrying one float value.
 * The constructor fills the inherited extras map with page tags derived from the extras2 map, a
 * remote-config sampling rate and touch info, while toJson writes only the core fields. Which tags
 * are added depends on remote config flags read once, at construction time.
 */
package com.meituan.metrics.sampler.fps;

import android.text.TextUtils;

import com.meituan.metrics.config.MetricsRemoteConfigManager;
import com.meituan.metrics.config.MetricsRemoteConfigV2;
import com.meituan.metrics.model.AbstractEvent;
import com.meituan.metrics.view.event.ViewMotionEventModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExternalScrollHitchEvent extends AbstractEvent {

    //技术栈，mrn
    public String techStack;
    //页面名称
    public String pageName;
    //页面昵称：rn|biz|entry_name|component_name
    public String pageNickname;
    //页面业务名称：rn_biz_entry_name
    public String pageBundle;
    public float value;

    /**
     * 外部继续传入的标签
     */
    public Map<String, Object> extras2;

    /**
     * extras2 must not be null, since the constructor reads from it and copies it into extras.
     */
    public ExternalScrollHitchEvent(float value, String pageName, Map extras2) {
        this.value = value;
        this.pageName = pageName;
        this.techStack = "mrn";
        this.extras2 = extras2;

        if (extras == null) {
            // 基类AbstractEvent,如果没有extras这里需要手动初始化
            extras = new HashMap<>();
        }

        if (MetricsRemoteConfigManager.getInstance().isExternalPageTagEnabled()) {
            Object biz = extras2.get("biz");
            Object entryName = extras2.get("entry_name");
            Object componentName = extras2.get("component_name");
            // Example: biz a, entry_name b, component_name c give nickname rn|a|b|c and bundle
            // rn_a_b; if any of the three is missing or not a String, both stay null here.
            if (componentName instanceof String && biz instanceof String && entryName instanceof String) {
                // 如果新协议满足要求，则获取pageNickname、pageBundle
                pageNickname = "rn|" + biz + "|" + entryName + "|" + componentName;
                pageBundle = "rn_" + biz + "_" + entryName;
            }
            // 扩展字段没有上传，老的处理方式
            if (TextUtils.isEmpty(pageNickname)) {
                Object nickNameObj = extras2.get("pageNickname");
                if (nickNameObj instanceof String) {
                    pageNickname = (String) nickNameObj;
                }
            }
            extras.put("pageNickname", pageNickname);
            extras.put("pageBundle", pageBundle);
            extras.put("gatherSource", "js");
            MetricsRemoteConfigV2 configV2 = MetricsRemoteConfigManager.getInstance().getRemoteConfigV2();
            if (configV2 != null) {
                if (configV2.scrollHitchConfig != null) {
                    // 基类AbstractEvent中的extras，存放上报标签
                    extras.put("$sr", configV2.getScrollHitchPageSR(pageName));
                }
            }
        }
        // Copied after the derived tags, so same-named keys in extras2 override them, while
        // techStack and pageName written next always win.
        extras.putAll(extras2);
        extras.put("techStack", techStack);
        extras.put("pageName", this.pageName);
        if (MetricsRemoteConfigManager.getInstance().isTouchInfoEnabled()) {
            JSONArray touchInfos = ViewMotionEventModel.getInstance().buildAllScrollInfos();
            if (touchInfos.length() > 0) {
                extras.put("touchInfo", touchInfos);
            }
        }
    }


    @Override
    public final void toJson(JSONObject jsonObject) throws JSONException {
        // Only the core fields go into the JSON; extras are not serialized here.
        jsonObject.put("type", getEventName());
        jsonObject.put("value", value);
        jsonObject.put("pageName", pageName);
        jsonObject.put("pageBundle", pageBundle);
        jsonObject.put("techStack", techStack);
        jsonObject.put("pageNickname", pageNickname);
    }

    @Override
    public final String getEventName() {
        // Same event name as ScrollHitchEvent, so external and native results report under one
        // metric name.
        return "mobile.fps.scroll.avg.v2.n";
    }

    @Override
    public final String getCategory() {
        // Category is the page name, grouping events per page.
        return pageName;
    }

    @Override
    public final double getValue() {
        return value;
    }

}
