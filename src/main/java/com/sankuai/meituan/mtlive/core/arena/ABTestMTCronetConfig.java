/*
 * Arena item for the mtcronet media config experiment whose value is a JSON object rather than a
 * group flag. getABTestParamValue takes the detail strategy, pulls the cronetConfig extra bean
 * from its params map, converts it to a String and parses that into a JSONObject. Any missing
 * piece, empty text or thrown exception ends in the failure log and a null result. Both group
 * checks return false.
 */
package com.sankuai.meituan.mtlive.core.arena;

import android.text.TextUtils;
import android.util.Log;

import com.sankuai.meituan.abtestv2.mode.ABTestStrategy;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategyExtraBean;
import com.sankuai.meituan.abtestv2.utils.ABExtraParamsConvertUtils;

import org.json.JSONObject;

/**
 * 读取 mtcronet media config 的配置
 */
public class ABTestMTCronetConfig extends AbstractArenaEngineItem {

    @Override
    public final String getAreanKey() {
        return ArenaConstants.ABMTCronetConstants.ABAreanKey;
    }

    @Override
    public final String getStrategy() {
        return null;
    }

    @Override
    public final boolean isHitTest() {
        return false;
    }

    @Override
    public final boolean isHitBase() {
        return false;
    }

    @Override
    public final ABTestStrategy getABTestDetailStrategy() {
        return null;
    }

    @Override
    public final Object getABTestParamValue() {
        try {
            ABTestStrategy abTestStrategy = this.getABTestDetailStrategy();
            if (null != abTestStrategy) {
                // The cast expects the cronetConfig entry to be an ABTestStrategyExtraBean; any
                // other type throws ClassCastException, which the catch turns into a null result.
                ABTestStrategyExtraBean extraBean = (ABTestStrategyExtraBean) abTestStrategy
                        .params.get("cronetConfig");
                // A missing entry or a null paramValue yields a null string without calling the
                // converter.
                String cronetConfigJson = null == extraBean || null == extraBean.paramValue
                        ? null : ABExtraParamsConvertUtils.convert(extraBean, String.class);
                Log.d("ABTestMTCronetConfig", "cronetConfig: " + cronetConfigJson);
                // TextUtils.isEmpty treats null and "" alike, so neither reaches the JSON parser.
                if (!TextUtils.isEmpty(cronetConfigJson)) {
                    return new JSONObject(cronetConfigJson);
                }
            }
        } catch (Exception e) {
            // Malformed JSON lands here and then falls through to the failure log below.
            e.printStackTrace();
        }
        Log.d("ABTestMTCronetConfig", "cronetConfig get failed!");
        return null;
    }

}
