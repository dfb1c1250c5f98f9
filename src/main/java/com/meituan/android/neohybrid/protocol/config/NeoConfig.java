/*
 * Holds the page-level settings of a Neo container, filled from a Bundle through parse or restored
 * from a Parcel. After either path, parsePluginConfig turns the plugin_config JSON array into a
 * set of plugin names and per-plugin configs loaded through ServiceLoader, and a url whose source
 * type is recce adds the recce plugin. Only the scalar fields are parceled; plugin names and
 * configs are rebuilt on the receiving side.
 */
package com.meituan.android.neohybrid.protocol.config;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.meituan.android.neohybrid.protocol.utils.UriUtils;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Neo协议配置类
 * <p/>
 * neo_scene
 * url
 * page_type  页面的类型
 * is_preload 是否是预加载的页面资源
 */
@Keep
public class NeoConfig extends BaseConfig {

    public static final String NEO_PLUGIN_CONFIG = "plugin_config";

    public static final String NEO_URL = "url";
    public static final String NEO_SCENE = "neo_scene";
    public static final String NEO_PAGE_TYPE = "page_type";
    public static final String NEO_IS_PRELOAD = "is_preload";
    public static final String NEO_IS_RTL_LOCALE = "is_rtl_locale";
    public static final String NEO_BUSINESS_PARAMS = "business_params";
    public static final String NEO_REPORT_PARAMS = "report_params";
    public static final String NEO_BUNDLE_INFO = "bundle_info";

    /**
     * Names of the plugins the page uses; it holds statistic after any parse, and this class only
     * adds to it, so repeated parsing accumulates names.
     */
    private final Set<String> pluginNames = new HashSet<>();
    /**
     * Maps a plugin name to its config; filled from plugin_config, on demand by getPluginConfig,
     * or by setConfig.
     */
    private final Map<String, BasePluginConfig> pluginConfigs = new HashMap<>();

    @Bean(NEO_URL)
    private String url = "";

    @Bean(NEO_SCENE)
    private String scene = "";

    /**
     * 页面的类型
     */
    @Bean(NEO_PAGE_TYPE)
    private String pageType = "";
    /**
     * 是否需要预加载
     */
    @Bean(defNumBool = 0, value = NEO_IS_PRELOAD)
    private boolean isPreload = false;

    /**
     * 是否为RTL语言环境，"1"表示是
     */
    @Bean(NEO_IS_RTL_LOCALE)
    private String isRTLLocale = "";

    @Bean(NEO_BUSINESS_PARAMS)
    private String businessParams = "";

    @Bean(NEO_REPORT_PARAMS)
    private String reportParams = "";

    //业务侧定义需要使用的插件配置（JSON数组，含plugin_name）
    @Bean(NEO_PLUGIN_CONFIG)
    private String pluginConfig = "";

    @Bean(NEO_BUNDLE_INFO)
    private String bundleInfo = "";

    public NeoConfig() {
    }

    /**
     * The read order must match writeToParcel exactly. Plugin names and configs are not parceled;
     * they are rebuilt from pluginConfig. The "recce" name is added again from the url, as in the
     * Bundle constructor.
     */
    public NeoConfig(Parcel in) {
        url = in.readString();
        scene = in.readString();
        pageType = in.readString();
        isPreload = in.readByte() != 0;
        isRTLLocale = in.readString();
        businessParams = in.readString();
        reportParams = in.readString();
        pluginConfig = in.readString();
        bundleInfo = in.readString();
        parsePluginConfig();

        if (UriUtils.getSourceType(this.getUrl()).equals("recce")) {
            getPluginNames().add("recce");
        }
    }

    /**
     * Used by Parcelable to unparcel; each NeoConfig is rebuilt through the Parcel constructor.
     */
    public static final Parcelable.Creator<NeoConfig> CREATOR = new Parcelable.Creator<NeoConfig>() {
        @Override
        public NeoConfig createFromParcel(Parcel in) {
            return new NeoConfig(in);
        }

        @Override
        public NeoConfig[] newArray(int size) {
            return new NeoConfig[size];
        }
    };

    private void parsePluginConfig() {
        // statistic is added before any early return, so even an empty or invalid plugin_config
        // yields {statistic}.
        pluginNames.add("statistic");

        if (TextUtils.isEmpty(pluginConfig)) return;

        // Malformed JSON or valid JSON that is not an array adds nothing.
        JsonElement element;
        try {
            element = new JsonParser().parse(pluginConfig);
        } catch (JsonParseException ex) {
            return;
        }

        if (element != null && element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (JsonElement e : array) {
                // For example, [{"plugin_name":"pay","k":1}, 3, {"x":1}] adds only pay; the number
                // and the object without plugin_name are skipped.
                if (e == null || !e.isJsonObject()) {
                    continue;
                }
                JsonObject pluginObject = e.getAsJsonObject();
                if (pluginObject == null) {
                    continue;
                }
                // Elements that are not objects with a "plugin_name" are skipped.
                JsonElement nameElement = pluginObject.get("plugin_name");
                if (nameElement == null || !nameElement.isJsonPrimitive()) {
                    continue;
                }
                String pluginName = nameElement.getAsString();
                pluginNames.add(pluginName);
                // The first instance registered under the name parses this whole JSON object. A
                // name with no instance is still recorded in pluginNames but gets no config, and a
                // repeated name replaces the earlier config.
                List<BasePluginConfig> listConfig = ServiceLoader.getServiceInstances(BasePluginConfig.class, pluginName, null);

                if (listConfig != null && listConfig.size() != 0) {
                    BasePluginConfig pluginConfig = listConfig.get(0);
                    pluginConfig.parse(pluginObject);
                    pluginConfigs.put(pluginName, pluginConfig);
                }
            }
        }
    }

    /**
     * 获取插件的配置
     */
    public <T extends BasePluginConfig> T getPluginConfig(String name) {
        // A missing config is loaded on demand and stored unparsed; when none is registered the
        // result is null, and the lookup repeats on the next call.
        if (!pluginConfigs.containsKey(name)) {
            List<BasePluginConfig> listConfig = ServiceLoader.getServiceInstances(BasePluginConfig.class, name, null);
            if (listConfig != null && listConfig.size() > 0) {
                pluginConfigs.put(name, listConfig.get(0));
            }
        }
        BasePluginConfig config = pluginConfigs.get(name);
        if (config != null) {
            // The cast is unchecked, so a caller expecting the wrong subclass gets a
            // ClassCastException at its own assignment.
            return (T) config;
        }

        return null;
    }

    @Override
    public final void parse(Bundle param) {
        // super.parse runs first so that any pluginConfig value it sets is what parsePluginConfig
        // reads.
        super.parse(param);
        parsePluginConfig();
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public String getPageType() {
        return pageType;
    }

    public boolean isPreload() {
        return isPreload;
    }

    public boolean isRTLLocale() {
        // Only the exact string "1" means RTL; "" or "true" give false.
        return isRTLLocale.equals("1") ? true : false;
    }

    public final String getBusinessParams() {
        return businessParams;
    }

    public final String getReportParams() {
        return reportParams;
    }

    public Set<String> getPluginNames() {
        return pluginNames;
    }

    /**
     * scene具备优先级
     */
    public final String getScene() {
        // For example, an empty scene and a url with host "cashier" and path "/home" give
        // "cashier/home".
        if (!TextUtils.isEmpty(scene)) {
            return scene;
        }
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            return uri.getHost() + uri.getPath();
        }
        return "";
    }

    public final void setScene(String scene) {
        this.scene = scene;
    }


    /**
     * Reparses at once; names from the previous value stay in pluginNames, and configs are
     * replaced only for names that appear again.
     */
    public final void setPluginConfig(String s) {
        pluginConfig = s;
        parsePluginConfig();
    }

    public final String getBundleInfo() {
        return bundleInfo;
    }

    public NeoConfig(@NonNull Bundle param) {
        parse(param);

        // parse has already added statistic and the plugin_config names; recce is added afterwards
        // from the url.
        if (UriUtils.getSourceType(this.getUrl()).equals("recce")) {
            getPluginNames().add("recce");
        }
    }

    public void setConfig(String key, BasePluginConfig config) {
        // Empty keys and null configs are ignored; an existing entry for the key is replaced.
        if (!TextUtils.isEmpty(key) && config != null) {
            pluginConfigs.put(key, config);
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(scene);
        dest.writeString(pageType);
        // The boolean is written as one byte, 1 or 0, matching readByte() != 0 on the reading
        // side.
        dest.writeByte((byte) (isPreload ? 1 : 0));
        dest.writeString(isRTLLocale);
        dest.writeString(businessParams);
        dest.writeString(reportParams);
        dest.writeString(pluginConfig);
        dest.writeString(bundleInfo);
    }
}
