/*
 * Keeps process-wide upgrade switches read from the remote "upgrade_config" JSON through Horn.
 * Building an instance registers for pushed changes, then applies any cached copy at once, so the
 * switches match the cache before a push arrives. Each apply overwrites three static flags and,
 * only if storage was set beforehand, stores the new-UI switch there.
 */
package com.meituan.android.upgrade;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class UpgradeHornConfig {
    public final static AtomicBoolean updating = new AtomicBoolean(false);
    public static CIPStorageCenter storage;
    public static boolean addMonitorEnabled = true;
    public static boolean switchMarketEnabled = true;
    public static boolean hwNotificationCategoryEnabled = true; //是否开启华为业务区分推送
    public static boolean newUiAndOptionsEnabled = false; //是否开启新的UI和选项

    public UpgradeHornConfig() {
        Horn.register("upgrade_config", new HornCallback() {

            @Override
            public final void onChanged(boolean b, String content) {
                if (b && !TextUtils.isEmpty(content)) {
                    applyConfig(content);
                }
            }
        });
        String content = Horn.accessCache("upgrade_config");
        if (TextUtils.isEmpty(content)) {
            return;
        }
        applyConfig(content);
    }

    /**
     * Keys missing from the JSON fall back to defaults, so a config without enable_add_monitor
     * turns monitoring off although the field starts true. Malformed JSON is ignored, keeping the
     * earlier values.
     */
    public final synchronized void applyConfig(String content) {
        try {
            JSONObject object = new JSONObject(content);
            addMonitorEnabled = object.optBoolean("enable_add_monitor", false);
            switchMarketEnabled = object.optBoolean("switch_market", false);
            hwNotificationCategoryEnabled = object.optBoolean("hw_notification_category",
                    true);
            if (storage != null) {
                storage.setBoolean
                        ("use_new_ui_and_options", object.optBoolean("use_new_ui_and_options",
                                false));
            }
        } catch (Throwable ex) {

        }
    }
}
