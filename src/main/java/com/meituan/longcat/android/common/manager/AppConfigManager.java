/*
 * Holds the app configuration fetched from the business API. loadConfig subscribes to the request
 * on RxJava's io scheduler. handleConfigResponse stores the returned AppConfigData, caches its
 * JSON in shared storage and notifies listeners. It then asks the active conversation presenter
 * for user settings to fill hotTopicsEnabled. The getters read the stored data and fall back to
 * defaults until a response has been handled.
 */
package com.meituan.longcat.android.common.manager;

import androidx.camera.camera2.internal.compat.workaround.b_2;

import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.conversation.ConversationPresenter;
import com.meituan.longcat.android.conversation.IConversationPresenter;
import com.meituan.longcat.android.net.models.appconfig.AppConfigData;
import com.meituan.longcat.android.net.models.appconfig.MultiModel;
import com.meituan.longcat.android.net.models.appconfig.SettingConfigBean;
import com.meituan.longcat.android.net.models.base.BaseResponse;
import com.meituan.longcat.android.net.services.BusinessApiService;
import com.meituan.longcat.android.utils.GsonUtil;
import com.meituan.longcat.android.utils.LogUtil;
import com.meituan.msi.util.cipStorage.SharedStorageUtil;

import java.util.ArrayList;

import rx.schedulers.Schedulers;

/**
 * AppConfigManager - 单例模式
 * 统一管理 AppConfig 数据，提供配置存储和变更通知功能
 */
public class AppConfigManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile AppConfigManager instance;

    public AppConfigData appConfigData;
    /**
     * Entries are treated as AppConfigChangeListener and called in list order on every handled
     * response.
     */
    public final ArrayList listeners = new ArrayList();

    // 配置变更监听器接口
    public interface AppConfigChangeListener {
        void onConfigChanged(AppConfigData appConfigData);
    }

    // 配置加载错误回调接口
    public interface LoadConfigErrorCallback {
        void callback();
    }


    public static AppConfigManager getInstance() {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager();
                }
            }
        }
        return instance;
    }

    public final void loadConfig(LoadConfigErrorCallback errorCallback) {
        // Both subscribeOn and observeOn use io, so the result and error handlers run on a
        // background thread, not the UI thread.
        BusinessApiService.getInstance().apis.getAppConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                        new b_2(this, 13),
                        new b_2(errorCallback, 14)
                );
    }

    /**
     * 处理配置响应
     */
    public static void handleConfigResponse(AppConfigManager manager, BaseResponse response) {
        // A null response or null data leaves the previous appConfigData, the cache and the
        // listeners untouched.
        if (response == null || response.data == null) {
            LogUtil.logWithTag("AppConfigManager", "AppConfig数据异常");
            return;
        }

        // 保存配置
        manager.appConfigData = (AppConfigData) response.data;
        // Serialized before the user-settings call below, so the cached JSON holds
        // hotTopicsEnabled as the server sent it, not the user's setting.
        String config = GsonUtil.gson.toJson(manager.appConfigData);

        if (manager.appConfigData.getMultiModel() != null) {
            LogUtil.logWithTag("AppConfigManager", "AppConfig获取成功：" + manager.appConfigData.getMultiModel().getBotId() +
                    "  " + manager.appConfigData.getMultiModel().isEnable() +
                    "  " + manager.appConfigData.getMultiModel().getMaxVideoCallDuration() + "AppConfig：" + config);
        }

        // 存入缓存文件
        SharedStorageUtil.setValue("longcat-config", config, 0, "jsbridge_storage");

        // 通知监听器
        for (AppConfigChangeListener listener : (ArrayList<AppConfigChangeListener>) manager.listeners) {
            // Listeners run synchronously on the calling thread and see hotTopicsEnabled before
            // the asynchronous user-setting update arrives.
            listener.onConfigChanged(manager.appConfigData);
        }

        // 如果有ConversationPresenter可用，获取用户设置（热点话题开关）
        final IConversationPresenter presenter = ConversationActivity.getActivePresenter();
        if (presenter != null) {
            ConversationPresenter.UserSettingCallback callback =
                    new ConversationPresenter.UserSettingCallback() {
                        @Override
                        public void onsetting(SettingConfigBean setting) {
                            // Reads manager.appConfigData when the callback fires, so it writes
                            // into whichever object is stored at that moment, even if a newer
                            // response has replaced it.
                            manager.appConfigData.hotTopicsEnabled = setting.hotTopicsEnabled;
                        }

                        @Override
                        public void onError(Throwable error) {
                            LogUtil.logWithTag("AppConfigManager", "获取用户设置失败", error);
                        }
                    };
            ((ConversationPresenter) presenter).userSetting(callback);
        } else {
            LogUtil.logWithTag("AppConfigManager", "ConversationActivity not available for userSetting");
        }
    }

    public final MultiModel getMultiModel() {
        return appConfigData != null ? appConfigData.getMultiModel() : null;
    }

    public final boolean isHotTopicsEnabled() {
        // False when no configuration has been handled yet, or when the user setting turns it off.
        return appConfigData != null ? appConfigData.hotTopicsEnabled : false;
    }

    public final int getPrinterInterval() {
        // Falls back to 30 when no configuration has been loaded yet.
        return appConfigData != null ? appConfigData.getPrinterInterval() : 30;
    }
}
