package com.meituan.android.common.locate.platform.babel;

import com.sankuai.meituan.mapfoundation.babel.BabelModel;
import com.sankuai.meituan.mapfoundation.babel.BabelService;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.HashMap;

public class BabelReporter2 {

    public static void report(ConcurrentHashMap<String, String> parms) {
        BabelModel.Builder builder = new BabelModel.Builder();
        BabelModel babelModel = builder.a;
        babelModel.a = "maplocatesdksnapshot";
        babelModel.c = "maplocatesdksnapshot";
        babelModel.d = "maplocatesdksnapshot";
        babelModel.f = Boolean.TRUE;
        // The entries are copied into a new HashMap, so the caller may keep changing its own map
        // after this returns.
        babelModel.b = new HashMap<>(parms);
        babelModel.e = "YOUR_BABEL_TOKEN";
        BabelService.a(babelModel);
    }

}
