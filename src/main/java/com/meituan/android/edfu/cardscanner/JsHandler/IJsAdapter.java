/*
 * Converts one JS call format into a scan config, and a scan result back into JSON for the page.
 */
package com.meituan.android.edfu.cardscanner.JsHandler;

import com.dianping.titans.js.JsBean;
import com.meituan.android.edfu.cardscanner.config.RecognizeConfig;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;

import org.json.JSONObject;

public interface IJsAdapter {
    RecognizeConfig resolveParams(JsBean bean);

    JSONObject buildResult(int requestCode, String errorCode, RecognizeResult recResult);

}
