/*
 * Base for request parameter objects. buildParamMap checks isValid, copies the extra key-value
 * pairs into a new HashMap and then lets the subclass add its own entries through fillParams.
 * releaseParams releases every held Param and then calls releaseSubParams. Keyed parameters are
 * stored and looked up by key but are never copied into the built map.
 */
package com.meituan.passport.pojo.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.meituan.passport.clickaction.Param;
import com.meituan.passport.pojo.KeyValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * FileName: BaseParams
 */


@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class BaseParams {

    public ArrayList<KeyValue> keyedParams;
    public ArrayList<KeyValue> sideParams;

    public ArrayList<KeyValue> extraParams;


    public void fillParams(Map<String, Object> paramMap) {
    }


    /**
     * Every subclass is valid by default except RebindSms, so its buildParamMap returns null.
     */
    public boolean isValid() {
        // RebindSms 默认不生成参数
        return !(this instanceof RebindSms);
    }


    public void releaseSubParams() {
    }


    public final Map<String, Object> buildParamMap() {
        // Returns null, not an empty map, when invalid; callers must handle that case.
        if (!isValid()) return null;

        HashMap<String, Object> paramMap = new HashMap<>();
        if (extraParams != null)
            for (KeyValue keyValue : extraParams)
                putIfNotNull(paramMap, keyValue.key, keyValue.value.get());
        // Runs after the extras, so a subclass value under the same key replaces the extra: an
        // extra pwd=a followed by fillParams putting pwd=b leaves b.
        fillParams(paramMap);
        return paramMap;
    }

    public final void releaseParams() {
        if (keyedParams != null)
            for (KeyValue keyValue : keyedParams)
                if (keyValue.value != null) keyValue.value.release();

        if (sideParams != null)
            for (KeyValue keyValue : sideParams)
                keyValue.value.release();

        if (extraParams != null)
            for (KeyValue keyValue : extraParams)
                keyValue.value.release();

        releaseSubParams();
    }

    public final void addExtraParam(String key, Param<String> value) {
        if (TextUtils.isEmpty(key) || value == null) return;

        if (extraParams == null) extraParams = new ArrayList<>();
        extraParams.add(new KeyValue(key, value));
    }

    public final void addKeyedParam(String key, Param<String> value) {
        if (TextUtils.isEmpty(key)) return;

        if (keyedParams == null) keyedParams = new ArrayList<>();
        keyedParams.add(new KeyValue(key, value));
    }

    public final Param<String> getKeyedParam(@NonNull String key) {
        if (keyedParams != null)
            for (KeyValue keyValue : keyedParams)
                if (TextUtils.equals(key, keyValue.key)) return keyValue.value;
        return null;
    }


    /**
     * 获取参数中的 loginType
     *
     * @return loginType 参数，没有时为 null
     */
    public final Param getLoginType() {
        Object obj = null;
        // Builds the full map, running fillParams and everything it calls, just to read one key.
        // An invalid object or a non-String loginType yields null.
        Map<String, Object> localGisMap = buildParamMap();
        if (localGisMap != null && !localGisMap.isEmpty()) {
            obj = localGisMap.get("loginType");
        }
        Param param = null;
        if (obj instanceof String) {
            param = new Param((String) obj);
        }
        return param;
    }


    public final void putIfNotNull(Map<String, Object> paramMap, String key, Object value) {
        if (paramMap == null || value == null) return;
        paramMap.put(key, value);
    }


}
