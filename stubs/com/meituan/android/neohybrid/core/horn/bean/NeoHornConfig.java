// Stands in for NeoHybrid's own remote config: page configs per scene, monitor options, plugin
// switches and the idle-preload and render-process-gone settings (all off or empty by default).
package com.meituan.android.neohybrid.core.horn.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.neohybrid.core.horn.options.NeoMonitorOptions;

import java.util.HashMap;
import java.util.Map;

public class NeoHornConfig {
    @SerializedName("scene_configs")
    private Map<String, Map<String, Object>> sceneConfigs;

    @SerializedName("monitor_options")
    private Map<String, NeoMonitorOptions> monitorOptions;

    /** Per plugin, its switches by name. */
    @SerializedName("plugin_switches")
    private Map<String, Map<String, Boolean>> pluginSwitches;

    @SerializedName("enable_idle_preload")
    private boolean idlePreloadEnabled;

    @SerializedName("render_process_gone")
    private Map<String, Object> renderProcessGoneConfig;

    public Map<String, Map<String, Object>> getSceneConfigs() {
        return sceneConfigs == null ? new HashMap<>() : sceneConfigs;
    }

    /** The scene configs as reported with each page (JSON text). */
    public String getSceneConfig() {
        return new com.google.gson.Gson().toJson(getSceneConfigs());
    }

    public Map<String, NeoMonitorOptions> getMonitorOptions() {
        return monitorOptions == null ? new HashMap<>() : monitorOptions;
    }

    public boolean isSwitchOn(String pluginName, String switchName) {
        Map<String, Boolean> switches = pluginSwitches == null ? null : pluginSwitches.get(pluginName);
        Boolean on = switches == null ? null : switches.get(switchName);
        return on != null && on;
    }

    /** Whether the scene's config sets the switch to true. */
    public boolean isSceneSwitchOn(String scene, String switchName) {
        Map<String, Object> sceneConfig = getSceneConfigs().get(scene);
        return sceneConfig != null && Boolean.TRUE.equals(sceneConfig.get(switchName));
    }

    public boolean isIdlePreloadEnabled() {
        return idlePreloadEnabled;
    }

    /** Null unless the config turns the render-process-gone plugin on. */
    public Map<String, Object> getRenderProcessGoneConfig() {
        return renderProcessGoneConfig;
    }
}
