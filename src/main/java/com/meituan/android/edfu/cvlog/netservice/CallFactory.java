/*
 * Holds one shared RawCall factory in a static field, assigned and read elsewhere.
 */
package com.meituan.android.edfu.cvlog.netservice;

import com.sankuai.meituan.retrofit2.raw.RawCall;

public class CallFactory {
    public static RawCall.Factory factory;
}
