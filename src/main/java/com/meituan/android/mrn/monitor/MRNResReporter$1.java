package com.meituan.android.mrn.monitor;

import com.google.gson.reflect.TypeToken;

import java.util.Set;

/**
 * Type token for decoding the stored "assertBundleDeleteList" JSON into a Set<String>.
 */
class MRNResReporter$1 extends TypeToken<Set<String>> {
    public MRNResReporter$1() {
    }
}
