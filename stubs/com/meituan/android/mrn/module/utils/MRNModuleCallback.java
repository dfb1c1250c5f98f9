// Stand-in for MRN's callback of a native module call, handed along the request interceptor chain.
package com.meituan.android.mrn.module.utils;

public interface MRNModuleCallback {
}
