package com.meituan.android.mrn.network;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.msi.MRNApiHookNode;

import java.util.List;

/**
 * Keeps the generic type List<MRNApiHookNode> for Gson, which erasure would otherwise lose.
 */
class MRNRequestCommonParamManager$2$1 extends TypeToken<List<MRNApiHookNode>> {
    public MRNRequestCommonParamManager$2$1() {
    }
}
