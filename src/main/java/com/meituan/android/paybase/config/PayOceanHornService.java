/*
 * Keeps a lazily created singleton that turns the "pay_cashier_ocean_config" Horn payload into a
 * removal switch and a set of sc_id strings, which isScRemoved then checks. hornCallback writes
 * both fields on each successful update, and isScRemoved only reads them. Until a successful
 * callback has parsed the config, the switch is false, so no id counts as removed. In debuggable
 * builds, a list longer than 50 entries makes the app throw on the main thread.
 */
package com.meituan.android.paybase.config;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paybase.utils.SystemInfoUtils;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/*
Horn配置"pay_cashier_ocean_config"，用于下发无需展示的sc_id。
*/
public class PayOceanHornService {

    /**
     * Defaults to false; while it is false, isScRemoved returns false for every id.
     */
    public boolean removeScSwitch;
    /**
     * Null until the first successful callback; it is rebuilt as a new set on every success, so
     * ids from an older config do not carry over.
     */
    public HashSet<String> removedScList;

    public static volatile PayOceanHornService instance;

    @MTPaySuppressFBWarnings("UR_UNINIT_READ")
    public PayOceanHornService() {
    }

    /**
     * Double-checked locking on the volatile field: the second null check inside the lock stops
     * two threads that both saw null from each creating an instance.
     */
    public static PayOceanHornService getInstance() {
        if (instance == null) {
            synchronized (PayOceanHornService.class) {
                if (instance == null) {
                    instance = new PayOceanHornService();
                }
            }
        }
        return instance;
    }

    public final HornCallback hornCallback = new HornCallback() {
        @Override
        public void onChanged(boolean success, String result) {

            // Every update is logged, whether or not it succeeded.
            LoganUtils.reportHornConfig("pay_cashier_ocean_config", success, result);

            if (success) {
                try {
                    JSONObject config = new JSONObject(result);
                    removeScSwitch = config.optBoolean("remove_sc_switch", false);
                    removedScList = new HashSet<>();
                    // optJSONArray gives null when the key is missing or is not an array;
                    // scArr.length() then throws, and the catch logs it after the switch has
                    // already been updated and the list reset to empty.
                    JSONArray scArr = config.optJSONArray("removed_sc_list");
                    // 将scArr中的scId添加到removedScList中
                    for (int i = 0; i < scArr.length(); i++) {
                        removedScList.add(scArr.getString(i));
                    }
                } catch (Exception e) {
                    LoganUtils.logWithParams("PayOceanHornService Exception:" + e.getMessage(), null, LoganUtils.errorTags);
                }
                // 调试包中列表超过50条时直接抛出异常提醒
                if (SystemInfoUtils.isApkDebuggable(PayBaseConfig.getProvider().getApplicationContext())) {
                    HashSet<String> scList = removedScList;
                    if (scList != null && scList.size() > 50) {
                        // Posting to the main looper makes the exception fire on the main thread
                        // in a later message instead of inside this callback; for example, 51 ids
                        // throw and 50 do not.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            throw new RuntimeException("The length of the pay_cashier_ocean_config sc_list exceeds 50.");
                        });
                    }
                }
            }
        }
    };


    /**
     * 根据pay_cashier_ocean_config中的"removed_sc_list"判断该条scId是否被过滤
     *
     * @param scId 待判断的scId
     * @return 返回该条scId是否被过滤
     */
    public final boolean isScRemoved(String scId) {

        // With the switch on and the list {"a"}, "a" returns true, while "b", "" and null return
        // false.
        if (!removeScSwitch) {
            // 过滤功能关闭
            return false;
        }

        if (!TextUtils.isEmpty(scId) && removedScList != null && removedScList.contains(scId)) {
            // 该scId被过滤
            return true;
        } else {
            // 该scId未被过滤
            return false;
        }

    }

}
