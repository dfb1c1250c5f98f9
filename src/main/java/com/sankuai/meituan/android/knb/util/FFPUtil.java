/*
 * Forwards each page URL load to the first IKNBBlankPluginO found through ServiceLoader, together
 * with a shared option map. The static block picks the plugin and fills the map once, when the
 * class is initialised. Every call after that reuses both. A call does nothing when the context is
 * not an Activity, the activity is not alive, the URL is empty, or no plugin was found.
 */
package com.sankuai.meituan.android.knb.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.weaver.interfaces.blank.IKNBBlankPluginO;
import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.titans.protocol.utils.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FFPUtil {
    private static IKNBBlankPluginO sKNBBlankPlugin;
    /**
     * Filled only in the static block; the same map object is handed to the plugin on every
     * onLoadUrl call.
     */
    private static final Map<String, Object> sOptionMap = new HashMap<>();

    static {
        List<IKNBBlankPluginO> lists = ServiceLoader.getServiceInstances(IKNBBlankPluginO.class, null);
        // Only the first registered instance is used; any others are ignored.
        if (lists != null && lists.size() > 0) {
            sKNBBlankPlugin = lists.get(0);
        } else {
            sKNBBlankPlugin = null;
        }
        sOptionMap.put("titansVersion", "13.0.7");
    }

    public static void onLoadUrl(Context context, String url) {
        // Other contexts, such as an application context, are dropped without notice.
        if (context instanceof Activity) {
            onLoadUrl((Activity) context, url);
        }
    }

    public static void onLoadUrl(Activity activity, String url) {
        // The activity and URL are checked before the plugin, so an empty URL returns early even
        // when a plugin exists.
        if (!AppUtils.isActivityAlive(activity) || TextUtils.isEmpty(url)) {
            return;
        }

        if (sKNBBlankPlugin != null) {
            sKNBBlankPlugin.onLoadUrl(activity, url, sOptionMap);
        }
    }
}
