/*
 * Keeps a registry of NeoPlugin instances loaded through ServiceLoader and picks the ones a
 * container should run. init must run first, because it replaces the static map with one instance
 * per plugin name registered for the NeoPlugin interface. When no container is given, getPlugins
 * returns every registered plugin. Otherwise it first edits the container's NeoConfig from the
 * remote config service, applying per-scene plugin config and global on/off switches, and then
 * maps the resulting plugin names to registered instances. createPlugin builds an instance by name
 * without touching the registry.
 */
package com.meituan.android.neohybrid.app.base.plugin;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.framework.Neo;
import com.meituan.android.neohybrid.protocol.config.NeoConfig;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.plugin.NeoPlugin;
import com.meituan.android.neohybrid.protocol.plugin.PluginManager;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PluginManagerImpl implements PluginManager {

    // 已经初始化注册的插件名称到插件真正实现的映射表
    public static HashMap plugins = new HashMap();

    /**
     * Returns the first instance ServiceLoader yields for the name, or null when none exists; the
     * result is not stored in plugins.
     */
    @Override
    public final NeoPlugin createPlugin(String pluginName) {
        List<NeoPlugin> pluginServiceList = ServiceLoader.getServiceInstances(NeoPlugin.class, pluginName, null);
        if ((pluginServiceList != null) && (pluginServiceList.size() > 0)) {
            return pluginServiceList.get(0);
        }
        return null;
    }

    @Override
    public final List<NeoPlugin> getPlugins(ContainerContext containerContext) {
        // With no container there is no config to filter by, so all non-null registered plugins
        // are returned in HashMap iteration order, which is unspecified.
        if (containerContext == null) {
            ArrayList<NeoPlugin> list = new ArrayList<NeoPlugin>();
            Set<Map.Entry> entrys = plugins.entrySet();
            for (Map.Entry entry : entrys) {
                if ((NeoPlugin) entry.getValue() != null) {
                    list.add((NeoPlugin) entry.getValue());
                }
            }
            return list;
        }

        NeoConfig neoConfig = containerContext.getContainerConfig().getNeoConfig();
        // The remote config is read as a "routes" array of per-scene entries plus a "global"
        // object of plugin-name switches; with no config, the container's own plugin names are
        // used unchanged.
        JsonObject interceptorConfig = Neo.appContext.getServiceManager().getConfigService().getConfig(JsonObject.class);
        if (interceptorConfig != null) {
            if (interceptorConfig.has("routes")) {
                JsonArray routes = interceptorConfig.get("routes").getAsJsonArray();
                for (JsonElement route : routes) {
                    // Each route whose neo_scene equals the container's scene writes its
                    // plugin_config array as a string, so when several routes match, the last one
                    // wins.
                    if (route.getAsJsonObject().has("neo_scene") &&
                            TextUtils.equals(route.getAsJsonObject().get("neo_scene").getAsString(), neoConfig.getScene())) {
                        if (route.getAsJsonObject().has("plugin_config")) {
                            JsonArray pluginArray = route.getAsJsonObject().get("plugin_config").getAsJsonArray();
                            neoConfig.setPluginConfig(pluginArray.toString());
                        }
                    }
                }
            }
            // Global switches mutate the container's plugin-name collection in place: true adds
            // the name, false removes it. For example, {"loading": false} drops loading even if
            // the page listed it.
            if (interceptorConfig.has("global")) {
                JsonObject global = interceptorConfig.get("global").getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : global.entrySet()) {
                    String key = entry.getKey();
                    if (entry.getValue().getAsBoolean()) {
                        neoConfig.getPluginNames().add(key);
                    } else {
                        neoConfig.getPluginNames().remove(key);
                    }
                }
            }
        }

        List<NeoPlugin> list = new ArrayList<NeoPlugin>();
        // The returned order follows the config's plugin names, and names with no registered
        // instance are skipped, so an unknown name has no effect.
        for (String pluginName : neoConfig.getPluginNames()) {
            NeoPlugin plugin = (NeoPlugin) plugins.get(pluginName);
            if (plugin != null)
                list.add(plugin);
        }

        Neo.appContext.getServiceManager().getLoggerService().log(
                "containerPluginList:" + Arrays.toString((list).toArray()), "PluginManager");

        return list;
    }

    @Override
    public final void init() {
        // A new map replaces the old one, so calling init again drops previously registered
        // instances before loading them anew.
        plugins = new HashMap();
        // 所有已注册服务的信息，只包含名称，不包含实现类的真身
        Map<String, Map<String, String>> allServices = ServiceLoader.getAllServices();

        // 拿到所有已经注册的插件名称
        String interfaceName = NeoPlugin.class.getName();

        Map<String, String> pluginNames = allServices.get(interfaceName);
        Neo.appContext.getServiceManager().getLoggerService().log("PluginManagerImpl init " + pluginNames, "PluginManager");
        if ((pluginNames != null) && (pluginNames.size() > 0)) {
            // 逐个插件加入运行时容器
            Set<Map.Entry<String, String>> entrys = pluginNames.entrySet();
            for (Map.Entry<String, String> entry : entrys) {
                String handlerName = entry.getKey();

                List<NeoPlugin> pluginServiceList = ServiceLoader.getServiceInstances(NeoPlugin.class, handlerName, null);
                if ((pluginServiceList != null) && (pluginServiceList.size() > 0)) {
                    // Only the first instance found for each registered name goes into the map,
                    // keyed by that name.
                    plugins.put(handlerName, ServiceLoader.getServiceInstances(NeoPlugin.class, handlerName, null).get(0));
                }
            }
        }
    }

}
