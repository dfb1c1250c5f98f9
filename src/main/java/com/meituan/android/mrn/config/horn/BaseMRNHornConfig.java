/*
 * Keeps a config object parsed from a Horn JSON string, first from the copy persisted in
 * MRNCIPStorageCenter and then from each Horn push. The constructor parses the stored string and
 * registers this object as the Horn callback. onChanged parses a successful, non-empty push and
 * stores the raw string under storageKey. The constructor reads and registers with the literal
 * key, not storageKey.
 */
package com.meituan.android.mrn.config.horn;

import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.config.horn.model.MRNIndexReportConfigData;

abstract public class BaseMRNHornConfig<T> implements HornCallback {

    public T config;
    public String storageKey = "mrn_index_report_config_android";
    public Class<T> dataClass = (Class<T>) MRNIndexReportConfigData.class;

    public BaseMRNHornConfig() {
        // 读取持久化的Horn配置数据，解析并赋值到config
        parseHornConfigData(MRNCIPStorageCenter.getString2(AppContextGetter.getContext(), "mrn_index_report_config_android", ""));
        //  注册监听器，监听horn下发
        Horn.register("mrn_index_report_config_android", this);
    }

    public final void parseHornConfigData(String result) {
        FLog.i("[BaseMRNHornConfig@parseHornConfigData]", " result: " + result);
        // Empty input leaves config as it was, which stays null until a parse succeeds.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            Gson gson = new Gson();
            config = gson.fromJson(result, dataClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onChanged(boolean success, String result) {
        if (success && !TextUtils.isEmpty(result)) {
            parseHornConfigData(result);
            // 更新最新Horn配置到本地
            MRNCIPStorageCenter.setString2(AppContextGetter.getContext(), storageKey, result);
        }
    }
}
