// Stands in for the page-speed monitor SDK's remote config: holds what WeaverProxy.updateConfig reads from the local "ffp_config" (no config server) and answers the monitors' switches from it.
package com.meituan.android.common.weaver.impl;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.meituan.android.common.weaver.impl.natives.PagePathHelper;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteConfig {
    public static final RemoteConfig INSTANCE = new RemoteConfig();

    /** Activities whose LayoutInflater gets no FFPFactory. */
    public static final Set<String> FACTORY_IGNORED_ACTIVITIES = new HashSet<>();

    public final ErrorReporter errorReporter = new ErrorReporter("remote-config", 3);
    public final Random random = new Random();

    public volatile boolean enable;
    public long timeout = 10000;
    public int attachDataTimeout = 3000;
    public int grids = 12;
    public int delay = 2000;
    public double renderSample = 1.0;
    public Map<String, Object> activity2Sample = Collections.emptyMap();
    public Map<String, Object> activity2Timeout = Collections.emptyMap();
    public Map<String, Object> activity2Grids = Collections.emptyMap();
    public Set<String> ignoreActivities = Collections.emptySet();
    public Set<String> pageStackIgnorePages = Collections.emptySet();
    public Set<String> nativeFragments = Collections.emptySet();
    public Set<String> nonFullPages = Collections.emptySet();
    public Map<String, Object> abConfig = Collections.emptyMap();
    public Set<String> correctPages = Collections.emptySet();
    public Set<String> imageDetectPages = Collections.emptySet();
    public Set<String> emptyTextDetectPages = Collections.emptySet();
    public Set<String> ignoreTexts = Collections.emptySet();
    public Set<String> bottomDetectPages = Collections.emptySet();
    public Set<String> clsDetectPages = Collections.emptySet();
    public Set<String> correctMscPages = Collections.emptySet();
    public Set<String> correctClsPages = Collections.emptySet();
    public Map<String, Object> featureSwitch = Collections.emptyMap();
    public Map<String, Object> selfRenderConfig = Collections.emptyMap();
    public Set<String> ignoreFilterPages = Collections.emptySet();
    public boolean pageStep;
    public boolean gridView;
    public int clsCycleLength = 200;
    public int clsCycleNum = 5;
    public double clsThreshold = 0.02;
    public boolean customLinkEnable;
    public boolean enableDoubleViewTreeCls = true;
    public int quadTreeMaxObject = 4;
    /** Pages whose views are checked for ignore marks, pages measured by coordinates, pages matched by path rule. */
    public Set<String> ignoreViewPages = Collections.emptySet();
    public Set<String> coordinateTestPages = Collections.emptySet();
    public Set<String> pageRules = Collections.emptySet();
    public boolean useTypeTag;
    /** Rules of images left out of the grid count: {mask, minWidth, maxWidth, minHeight, maxHeight}. */
    public List<double[]> ignoreImages = Collections.emptyList();

    public final Map<String, Object> parseAb(@Nullable JSONObject ab) {
        return FFPUtil.toMap(ab);
    }

    public final void parseIgnoreImages(@Nullable JSONArray array) {
        List<double[]> rules = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject rule = array.optJSONObject(i);
            if (rule != null) {
                rules.add(new double[]{rule.optInt("mask", -1), rule.optDouble("minWidth", 0), rule.optDouble("maxWidth", 1),
                        rule.optDouble("minHeight", 0), rule.optDouble("maxHeight", 1)});
            }
        }
        ignoreImages = rules;
    }

    /** A feature_switch entry is on when it is true, a non-zero number or "true". */
    public final boolean isFeatureEnabled(String key) {
        Object value = featureSwitch.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        return value != null && "true".equals(value.toString());
    }

    public final boolean isFfpEnabled() {
        return enable;
    }

    public final boolean isFfpStartEnabled() {
        return enable && isFeatureEnabled("ffp_start");
    }

    public final boolean isPageStackEnabled() {
        return isFeatureEnabled("page_stack");
    }

    public final boolean isMapInspectScheduled() {
        return isFeatureEnabled("schedule_map_inspect");
    }

    public final boolean isViewCountEnabled() {
        return isFeatureEnabled("view_count");
    }

    public final boolean isViewInfoEnabled() {
        return isFeatureEnabled("view_info");
    }

    public final boolean isBlacklistEnabled() {
        return isFeatureEnabled("image_blacklist");
    }

    public final boolean shouldVisitInvisible() {
        return isFeatureEnabled("visit_invisible");
    }

    public final boolean isWatermarkEnabled() {
        return isFeatureEnabled("watermark");
    }

    /** An integer of the "ab" config, 0 when absent. */
    public final int getExperimentValue(String key) {
        Object value = abConfig.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public final boolean containsPage(Set<String> pages, String key) {
        return !TextUtils.isEmpty(key) && pages.contains(key);
    }

    /** True when the page's key, path or activity class is listed. */
    public final boolean matchesPage(Set<String> pages, PagePathHelper helper) {
        return helper != null && (containsPage(pages, helper.getPageKey()) || containsPage(pages, helper.getPath())
                || containsPage(pages, helper.getActivityName()));
    }

    /** True when the path starts with one of the rules. */
    public final boolean matchesRule(Set<String> rules, String path) {
        if (path == null) {
            return false;
        }
        for (String rule : rules) {
            if (!TextUtils.isEmpty(rule) && path.startsWith(rule)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 1 when the page is measured: the weaver is on, the activity is not ignored and the page falls in its sample
     * (activity2Sample by page key, else renderSample); 0 otherwise.
     */
    public final int getPageMode(PagePathHelper helper) {
        if (!enable || helper == null || ignoreActivities.contains(helper.getActivityName())) {
            return 0;
        }
        Object sample = activity2Sample.get(helper.getPageKey());
        double rate = sample instanceof Number ? ((Number) sample).doubleValue() : renderSample;
        return random.nextDouble() < rate ? 1 : 0;
    }

    public final boolean isImageFilterEnabled(PagePathHelper helper) {
        return !ignoreImages.isEmpty() && !matchesPage(ignoreFilterPages, helper);
    }

    /** True when an ignore_images rule covers the image's grids and its size (fractions of the page). */
    public final boolean shouldIgnoreImage(PagePathHelper helper, int bits, float width, float height) {
        for (double[] rule : ignoreImages) {
            int mask = (int) rule[0];
            if ((bits & mask) == bits && width >= rule[1] && width <= rule[2] && height >= rule[3] && height <= rule[4]) {
                return true;
            }
        }
        return false;
    }
}
