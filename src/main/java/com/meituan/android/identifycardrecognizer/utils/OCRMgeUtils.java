/*
 * Builds the common analytics parameters from IdCardOcrUtils and logs error codes through
 * CatUtils.
 */
package com.meituan.android.identifycardrecognizer.utils;

import android.text.TextUtils;

import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.retrofit.PayException;

import java.util.HashMap;

public final class OCRMgeUtils {

    public static HashMap<String, String> buildCommonParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("bizId", IdCardOcrUtils.getBizId());
        // bizId is always present, falling back to "0", while customerId is added only when
        // non-empty.
        if (!TextUtils.isEmpty(IdCardOcrUtils.customerId)) {
            params.put("customerId", IdCardOcrUtils.customerId);
        }
        return params;
    }

    public static void reportError(String tag, Exception e) {
        // -9753 is logged for non-PayException errors; a PayException contributes its own code.
        int code = -9753;
        if (e instanceof PayException) {
            code = ((PayException) e).code;
        }
        CatUtils.logErrorCode(tag, code);
    }

}
