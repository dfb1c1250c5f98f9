/*
 * Keeps CallerPackage objects in one static map keyed by a request id. putCallerPackage reads
 * riskLevel and the optional riskLevelInfo from the result data, builds a TypeChecker from them,
 * resets the selected group to 0 and stores the package. The get, remove and clear methods work on
 * that same map.
 */
package com.meituan.android.yoda.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import java.util.Map;

import org.json.JSONObject;

/**
 * 按 id 缓存各次验证请求的 CallerPackage
 */
public final class Global {

    public static class SharedData {
        public static SharedData instance = new SharedData();
        // 按 id 缓存，key 为空或验证结果为空时不存入
        public ArrayMap<String, CallerPackage> globalMap = new ArrayMap<String, CallerPackage>(4) {
            @Override
            public CallerPackage put(String key, CallerPackage value) {
                // An empty key, a null package or a package without yodaResult is dropped. put
                // then returns null and the map stays as it was.
                if (TextUtils.isEmpty(key) || value == null || value.yodaResult == null) {
                    return null;
                }
                return super.put(key, value);
            }
        };
    }

    public static CallerPackage putCallerPackage(@NonNull String globalId, @NonNull CallerPackage callerPackage) {
        // riskLevel
        Object typeObj = callerPackage.yodaResult.data.get("riskLevel");
        // The value is turned into text with String.valueOf. A numeric 106.0 becomes "106.0", and
        // TypeChecker's double parsing still reads that as 106.
        String riskLevel = typeObj == null ? null : String.valueOf(typeObj);
        callerPackage.typeChecker = new TypeChecker(riskLevel);
        Map<String, Object> data = callerPackage.yodaResult.data;
        JSONObject jsonObject = new JSONObject(data);
        // riskLevelInfo is optional. Any failure while reading or parsing it, including a
        // non-integer level key, is caught and printed, and the TypeChecker keeps riskLevelInfos
        // as null.
        if (data.containsKey("riskLevelInfo")) {
            try {
                String riskLevelInfo = jsonObject.getString("riskLevelInfo");
                callerPackage.typeChecker.parseRiskLevelInfo(riskLevelInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        callerPackage.selectedVerifyGroupIndex = 0; //新的风控结果，selectedGroupIndex默认为0
        // When the map rejects the entry, the package is still returned with its typeChecker
        // filled in, but a later getCallerPackage for this id will not find it.
        SharedData.instance.globalMap.put(globalId, callerPackage);
        return callerPackage;
    }


    public static CallerPackage getCallerPackage(String globalId) {
        return SharedData.instance.globalMap.get(globalId);
    }


    public static void removeCallerPackage(String globalId) {
        SharedData.instance.globalMap.remove(globalId);
    }

    public static void clearCallerPackages() {
        SharedData.instance.globalMap.clear();
    }

    @Override
    public final String toString() {
        return "Global{" +
                "globalMap=" + SharedData.instance.globalMap +
                '}' + "\n" + super.toString();
    }
}
