/*
 * Resolves configured parameter strings into runtime values. A value wrapped as ${...} holds
 * comma-separated alternatives, tried left to right. MSI.api=>path reads a field from an API
 * result, URL or URL=>key reads the page Uri, BASE=>key reads the base-parameter map, and anything
 * else is taken as a literal. The first alternative that yields non-null wins. API results go into
 * the caller's apiResultMap, so later lookups of the same name can reuse them, and
 * resolveJsonValue walks a dotted path through an API's JSON response.
 */
package com.meituan.android.mrn.dynamicparam;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.common.logging.FLog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.meituan.android.mrn.msi.MRNApiHookNode;
import com.meituan.android.mrn.msi.MRNApiHookResult;
import com.meituan.android.mrn.msi.MsiApiManager;

import java.util.HashMap;
import java.util.Map;

public class DynamicParamUtils {

    /**
     * Returns value unchanged when it is empty or not of the ${...} form; otherwise returns the
     * first non-null alternative, or null when none yields one. Example: ${URL=>id, BASE=>cityId,
     * 0} with no id query parameter and no cityId entry falls through to the literal string 0.
     */
    public static Object getDynamicValue(String value, @NonNull Map<String, MRNApiHookResult> apiResultMap, Map<String, MRNApiHookNode> nodeMap, Uri uri, MsiApiManager msiApiManager, Map<String, Object> BaseParams) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        if (value.startsWith("${") && value.endsWith("}")) {
            Object result = null;
            String paramsString = value.substring("${".length(), value.length() - "}".length());
            if (TextUtils.isEmpty(paramsString)) {
                return null;
            }
            // split drops trailing empty strings, so ${,} gives an empty array and returns null;
            // blank items between commas are skipped below.
            String[] paramsArray = paramsString.split(",");
            if (paramsArray == null || paramsArray.length < 1) {
                return null;
            }
            for (String paramsStr : paramsArray) {
                result = null;
                if (TextUtils.isEmpty(paramsStr = paramsStr.trim())) {
                    continue;
                }
                if (paramsStr.startsWith("MSI.")) {
                    if (msiApiManager == null) {
                        result = null;
                    } else if (!TextUtils.isEmpty(paramsStr) && (apiResultMap != null || nodeMap != null)) {
                        String[] cmdMapFields = paramsStr.split("=>");
                        // A spec with more than one => splits into three or more parts and is
                        // rejected.
                        if (cmdMapFields != null && (cmdMapFields.length == 1 || cmdMapFields.length == 2)) {
                            String cmdName = cmdMapFields[0].trim();
                            if (cmdName.startsWith("MSI.")) {
                                // 获取api的执行结果，有缓存用缓存，没用就手动触发调用
                                Map<String, MRNApiHookResult> hookResults = apiResultMap;
                                // If the caller passed no map, results go into a throwaway map and
                                // are not kept between calls.
                                if (hookResults == null) {
                                    hookResults = new HashMap<>();
                                }
                                MRNApiHookResult apiHookResult = hookResults.get(cmdName);
                                if (apiHookResult == null) {
                                    FLog.i("[MsiApiManager@getDynamicValue]", "Not found apiHookResult, start get ApiHookResult " + paramsStr);
                                    MRNApiHookNode apiNode = null;
                                    // Uses the configured node for this name, or builds a default
                                    // asynchronous node in the default scope whose name is the
                                    // part after MSI., e.g. MSI.getLocation gives getLocation.
                                    if (!TextUtils.isEmpty(cmdName) && nodeMap != null && cmdName.startsWith("MSI.")) {
                                        apiNode = nodeMap.get(cmdName);
                                        if (apiNode == null) {
                                            apiNode = new MRNApiHookNode();
                                            apiNode.name = cmdName.substring("MSI.".length());
                                            apiNode.scope = "default";
                                            apiNode.isSync = false;
                                        }
                                    }
                                    apiHookResult = msiApiManager.invokeApi(apiNode, uri);
                                    // The result is cached even when the call returns null.
                                    hookResults.put(cmdName, apiHookResult);
                                }
                                // Only status 0 results are read; any other status, or a null
                                // result, makes this alternative null.
                                if (apiHookResult != null && apiHookResult.status == 0) {
                                    try {
                                        String fieldStr = null;
                                        if (cmdMapFields.length == 2) {
                                            fieldStr = cmdMapFields[1].trim();
                                        }
                                        // With no => field the whole response JSON element is
                                        // returned.
                                        if (TextUtils.isEmpty(fieldStr)) {
                                            result = apiHookResult.responseJson;
                                        } else {
                                            // Exceptions thrown while resolving are caught below
                                            // and turn this alternative into null, so the next one
                                            // is tried.
                                            result = resolveJsonValue(fieldStr, apiHookResult.responseJson);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        result = null;
                                    }
                                } else {
                                    result = null;
                                }
                            } else {
                                result = null;
                            }
                        } else {
                            result = null;
                        }

                    } else {
                        result = null;
                    }

                } else if (paramsStr.startsWith("URL")) {
                    if (uri != null && !TextUtils.isEmpty(paramsStr)) {
                        try {
                            String[] fields = paramsStr.split("=>");
                            // The head must be exactly URL, so an item such as URLX=>id yields
                            // null rather than a query lookup.
                            if (fields != null && (fields.length == 2 || fields.length == 1) && TextUtils.equals("URL", fields[0].trim())) {
                                String param = null;
                                if (fields.length == 2) {
                                    param = fields[1].trim();
                                }
                                if (TextUtils.isEmpty(param)) {
                                    // A plain URL returns the whole Uri as a string.
                                    result = uri.toString();
                                } else {
                                    result = uri.getQueryParameter(param);
                                    // An empty query value becomes null so the next alternative is
                                    // tried; a missing parameter is already null.
                                    if (TextUtils.isEmpty(result + "")) {
                                        result = null;
                                    }
                                }
                            } else {
                                result = null;
                            }
                        } catch (Exception e) {
                            result = null;
                        }
                    } else {
                        result = null;
                    }
                } else if (paramsStr.startsWith("BASE=>")) {
                    if (TextUtils.isEmpty(paramsStr) || BaseParams == null || BaseParams.size() <= 0) {
                        result = null;
                    } else {
                        try {
                            String[] fields = paramsStr.split("=>");
                            result = null;
                            // Exactly one => is required; the value is returned as stored in
                            // BaseParams, whatever its type.
                            if (fields != null && fields.length == 2) {
                                String param = fields[1].trim();

                                if (!TextUtils.isEmpty(param)) {
                                    result = BaseParams.get(param);
                                }
                            }
                        } catch (Exception e) {
                            result = null;
                        }
                    }
                } else {
                    // Anything with no recognised prefix is a literal and, being non-null, ends
                    // the search.
                    result = paramsStr;
                }

                if (result != null) {
                    break;
                }
            }

            return result;
        }

        return value;
    }



    /**
     * 解析source复杂数据结构中path路径上的字段值
     * @param path addr.info.position
     * @param source JsonElement
     */
    public static Object resolveJsonValue(String path, JsonElement source) {
        // An absent source or empty path gives an empty string, while a path that cannot be
        // followed gives null.
        if (source == null || TextUtils.isEmpty(path)) {
            return "";
        }
        //分割路径，不能直接用.
        String[] paths = path.split("\\" + ".");
        int length = paths.length;
        JsonElement parent = source;
        int i = 0;
        for (i = 0; i < length; i++) {
            // Descent stops at the first segment whose parent is not a JSON object or lacks the
            // key, leaving i short of length. Example: addr.info.position on {addr:{info:5}} stops
            // at i=2 and returns null.
            boolean isOver = parent == null || !parent.isJsonObject() || !((JsonObject) parent).has(paths[i]);
            if (isOver) {
                break;
            }
            parent = ((JsonObject) parent).get(paths[i]);
        }

        if (i == length) {
            if (parent == null) {
                return null;
            } else {
                if (parent.isJsonPrimitive()) {
                    if (((JsonPrimitive) parent).isBoolean()) {
                        return parent.getAsBoolean();
                    } else if (((JsonPrimitive) parent).isNumber()) { //中间有.的情况
                        String doubleStr = ((JsonPrimitive) parent).getAsString();
                        boolean isDouble = doubleStr.contains(".");
                        // A number is a Double if its text has a decimal point and a Long
                        // otherwise: 3.0 gives the Double 3.0, and 42 gives the Long 42.
                        return isDouble ? (Object) parent.getAsDouble() : parent.getAsLong();
                    } else if (((JsonPrimitive) parent).isString()) {
                        return parent.getAsString();
                    }
                }

                // Objects, arrays and JSON null come back as their JSON text.
                return parent.toString();
            }
        }

        return null;
    }

}
