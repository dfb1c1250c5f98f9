/*
 * Declares a single hook that takes a URL string and returns a string.
 */
package com.meituan.android.base.analyse;

public interface IApiAnalyzerProcessor {
    String appendAnalyzeParams(String url);
}
