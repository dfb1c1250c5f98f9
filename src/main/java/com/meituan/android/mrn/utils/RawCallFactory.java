/*
 * Holds one public static, mutable OkHttp3 call factory slot.
 */
package com.meituan.android.mrn.utils;

import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;

public class RawCallFactory {

    public static OkHttp3CallFactory callFactory;

}
