/*
 * Fills a babel model with a fixed tag, log and report channel plus the caller's key–value pairs,
 * then hands it to BabelService; every wrapper in the logs package sends its parameter map through
 * report.
 */
package com.meituan.android.common.locate.platform.babel;

import com.sankuai.meituan.mapfoundation.babel.BabelModel;
import com.sankuai.meituan.mapfoundation.babel.BabelService;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class BabelReporter2 {

    public static void report(java.util.Map<String, ?> parms) {
        BabelModel.Builder builder = new BabelModel.Builder();
        BabelModel babelModel = builder.model;
        babelModel.tag = "maplocatesdksnapshot";
        babelModel.log = "maplocatesdksnapshot";
        babelModel.reportChannel = "maplocatesdksnapshot";
        babelModel.lv4LocalStatus = Boolean.TRUE;
        // The entries are copied into a new HashMap, so later changes to the caller's map don't
        // reach the model.
        babelModel.option = new HashMap<>(parms);
        babelModel.token = "YOUR_BABEL_TOKEN";
        BabelService.report(babelModel);
    }

}
