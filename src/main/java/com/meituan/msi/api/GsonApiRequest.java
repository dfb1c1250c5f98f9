/*
 * Turns a request's JSON arguments into an object of the type its method node declares, then
 * checks that object's public fields against their MsiParamChecker annotations. pareBody reaches
 * the method node through getApiCall, deserializes with ParamChekUtil.gson and pairs the result
 * with the first error found, or null. Once a method node is found, the result is stored in
 * bodyData and later calls return it unchanged.
 */
package com.meituan.msi.api;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.JsonElement;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.log.ApiLog;
import com.meituan.msi.util.ParamChekUtil;

import java.lang.reflect.Field;

@Keep
public class GsonApiRequest<T> extends ApiRequest<T> {
    /**
     * 待用argType反序列化的参数
     */
    private JsonElement args;

    @Override
    public ParamChekUtil.ParseResult<T> pareBody() {
        // When getApiCall or its methodNode is null, nothing is stored and bodyData, still null
        // here, is returned.
        if (bodyData == null) {
            ApiCall apiCall = getApiCall();
            if (apiCall != null) {
                MSIMethodNode methodNode = apiCall.methodNode;
                if (methodNode != null) {
                    JsonElement args = this.args;
                    Class argType = methodNode.argType;
                    ParamChekUtil.ParseResult result;
                    // A Void argument type means the method takes no parameters, so the result
                    // carries an empty string and no error, whatever args holds.
                    if (argType == Void.class) {
                        result = new ParamChekUtil.ParseResult<>("", null);
                    } else if (args == null) {
                        result = new ParamChekUtil.ParseResult<>(null, "\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
                    } else {
                        Object parsed = null;
                        // Starts with the same text as the missing-args case, so a parse that
                        // returns null without throwing still reports an error.
                        String error = "\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a";
                        try {
                            parsed = ParamChekUtil.gson.fromJson(args, argType);
                        } catch (Exception e) {
                            ApiLog.e(new StringBuilder("JSON Parse Exception: ").append(e.getMessage())
                                    .append(", JSON Content: ").append(args).toString());
                            // On a parse exception the value stays null and the exception message
                            // becomes the error.
                            error = e.getMessage();
                        }
                        if (parsed != null) {
                            // The error is cleared before the field loop, so a parsed object
                            // passes unless a rule below sets a message.
                            error = null;
                            // 按字段上的MsiParamChecker注解校验参数
                            for (Field field : parsed.getClass().getFields()) {
                                // getFields covers only public fields, inherited ones included,
                                // and unannotated fields are skipped. Each failing rule sets its
                                // message and breaks, so only the first failure is reported.
                                MsiParamChecker checker = field.getAnnotation(MsiParamChecker.class);
                                if (checker == null) {
                                    continue;
                                }
                                try {
                                    Object value = field.get(parsed);
                                    String name = field.getName();
                                    // Required fails on null or on an empty String; a non-empty
                                    // string such as a single space passes.
                                    if (checker.required() && (value == null
                                            || value instanceof String && ((String) value).length() == 0)) {
                                        error = name + "\u7f3a\u5931";
                                        break;
                                    }
                                    // The encoding check runs before the null guard below, so a
                                    // null value is also tested against supportedEncodings.
                                    if (checker.encoding() && !ParamChekUtil.supportedEncodings.contains(value)) {
                                        error = name + " \u4e0d\u652f\u6301 " + value;
                                        break;
                                    }
                                    if (value != null) {
                                        String text = value.toString();
                                        // Integer.MIN_VALUE and Integer.MAX_VALUE mean no min or
                                        // max; the value's text is parsed as a double, so a field
                                        // holding 3 with min 5 gives 3.0 < 5 and fails.
                                        if (value instanceof Number
                                                && checker.min() != Integer.MIN_VALUE
                                                && Double.parseDouble(text) < checker.min()) {
                                            error = name + "\u5c0f\u4e8e\u6700\u5c0f\u503c";
                                            break;
                                        }
                                        if (value instanceof Number
                                                && checker.max() != Integer.MAX_VALUE
                                                && Double.parseDouble(text) > checker.max()) {
                                            error = name + "\u5927\u4e8e\u6700\u5927\u503c";
                                            break;
                                        }
                                        // Length limits apply only to String values; maxLength
                                        // Integer.MAX_VALUE or minLength 0 disables them. With
                                        // maxLength 4, "hello" has length 5 and fails.
                                        if (value instanceof String
                                                && checker.maxLength() != Integer.MAX_VALUE
                                                && text.length() > checker.maxLength()) {
                                            error = name + "\u957f\u5ea6\u592a\u957f";
                                            break;
                                        }
                                        if (value instanceof String && checker.minLength() != 0
                                                && text.length() < checker.minLength()) {
                                            error = name + "\u957f\u5ea6\u592a\u77ed";
                                            break;
                                        }
                                        // An empty in list allows any value; otherwise the String
                                        // must equal one option exactly, so in {"a","b"} rejects
                                        // "c". Non-String values skip this rule.
                                        if (checker.in().length > 0 && value instanceof String) {
                                            boolean matched = false;
                                            for (String option : checker.in()) {
                                                if (TextUtils.equals(option, text)) {
                                                    matched = true;
                                                    break;
                                                }
                                            }
                                            if (!matched) {
                                                error = name + " \u6ca1\u6709\u5339\u914d\u7684\u503c " + value;
                                                break;
                                            }
                                        }
                                    }
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                    error = "\u53c2\u6570\u4ea4\u9a8c\u5931\u8d25 " + e.getMessage();
                                    break;
                                }
                            }
                        }
                        result = new ParamChekUtil.ParseResult<>(parsed, error);
                    }
                    bodyData = result;
                }
            }
        }
        return bodyData;
    }

    public JsonElement getArgs(){
        return args;
    }
}
