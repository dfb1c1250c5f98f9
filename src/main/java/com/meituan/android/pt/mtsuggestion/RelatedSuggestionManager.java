/*
 * Lazily created singleton that forwards requests for a related-suggestion view to a service found
 * through ServiceLoader under the key mt_suggestion_get_view. loadSuggestionView first checks the
 * caller's package. It goes on only for this library's own package when that build is debuggable,
 * or for the com.sankuai.meituan package. When allowed, it calls the asynchronous
 * getSuggestionView on the first service instance, and the result comes back through the given
 * LoadDataCallBack.
 */
package com.meituan.android.pt.mtsuggestion;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;
import java.util.Map;

public class RelatedSuggestionManager {
    public static RelatedSuggestionManager instance;

    public static RelatedSuggestionManager getInstance() {
        // The inner re-check under the class lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
            synchronized (RelatedSuggestionManager.class) {
                if (instance == null) {
                    instance = new RelatedSuggestionManager();
                }
            }
        }
        return instance;
    }


    /**
     * 获取相关推荐view
     *
     * @param activity 页面
     * @param params   参数
     */
    public final void loadSuggestionView(Context activity, Map<String, Object> params, final LoadDataCallBack callBack) {
        // 仅在本库的可调试包或主包中启用
        boolean isDebuggable = false;
        // A null context leaves the flag false, so nothing is loaded.
        if (activity != null) {
            String packageName = activity.getPackageName();
            if (TextUtils.equals("com.meituan.android.pt.mtsuggestion", packageName)) {
                ApplicationInfo applicationInfo = activity.getApplicationInfo();
                if (applicationInfo != null) {
                    isDebuggable = (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                }
            }
            if (!isDebuggable) {
                if (TextUtils.equals(packageName, "com.sankuai.meituan")) {
                    isDebuggable = true;
                }
            }
        }
        // When the package check fails, the callback is never invoked, not even with null.
        if (isDebuggable) {
            try {
                // Only the first returned instance is used. Any Throwable from the lookup or the
                // call is swallowed, so the callback may then never fire.
                List<RelatedSuggestionService> services = ServiceLoader.getServiceInstances(RelatedSuggestionService.class, "mt_suggestion_get_view", null);
                if (services != null) {
                    if (!services.isEmpty()) {
                        final RelatedSuggestionService service = services.get(0);
                        if (service != null) {
                            service.getSuggestionView(activity, params, callBack);
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }

}
