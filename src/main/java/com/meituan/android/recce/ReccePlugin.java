/*
 * Contract that a Recce plugin implements. It sets itself up, contributes custom APIs and view
 * managers, and names itself and its supported containers. It also receives callbacks as the
 * runtime loads urls, bundles and resources, renders and shows pages, and is destroyed.
 */
package com.meituan.android.recce;

import android.content.Context;

import com.meituan.android.recce.bridge.RecceCustomApi;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.views.base.rn.root.RecceRootView;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceViewManager;

import java.util.List;
import java.util.Map;

public interface ReccePlugin {

    /**
     * 初始化自身
     *
     * @param applicationContext ApplicationContext
     */
    void init(Context applicationContext);

    /**
     * 获得自定义api对
     *
     * @return map
     */
    Map<String, RecceCustomApi> getCustomApis();

    /**
     * 获得自定义viewManager
     *
     * @param recceContext recceContext
     * @return viewManagers
     */
    List<RecceViewManager> getViewManagers(RecceContext recceContext);

    /**
     * Name and version identify the plugin; ReccePluginImp leaves both abstract.
     */
    String getPluginName();

    String getPluginVersion();

    /**
     * 声明支持的框架Container
     *
     * @return Containers
     */
    String[] getSupportedContainers();

    void onSoReady();

    /**
     * @param url 被调用的url
     */
    void onLoadUrl(String url);

    void onPageShow();

    void onBundleInitFinished();

    /**
     * @param url 主bundle地址
     */
    void onRenderFinished(String url);

    void onBundleMainFinished();

    void onDestroy();

    /**
     * Receives the root view once it has been initialised.
     */
    void onRootViewInit(RecceRootView recceRootView);

    /**
     * offline包resource加载完成
     */
    void onResourceReady(String bundleName, String bundleBasePath);
}
