/*
 * Single-method interface that supplies a map of request parameters keyed by name.
 */
package com.meituan.android.pt.mtsuggestion.interfaces;

import java.util.Map;

/**
 * 提供请求参数
 */
public interface IRequestParamsProvider {
    Map<String, Object> getParams();
}
