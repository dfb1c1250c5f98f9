/*
 * Bridge handler that returns the gzipped location fingerprint to the JavaScript callback under
 * the key "fingerprintValue".
 */
package com.meituan.android.common.locate.util;

import com.dianping.titans.js.jshandler.BaseJsHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationFingerprintWithGzipJsHandler extends BaseJsHandler {
    @Override
    public final void exec() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null fingerprint makes put remove the key, so the callback then receives an empty
            // object.
            jsonObject.put("fingerprintValue", LocationUtils.getLocationFingerprintWithGzip());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsCallback(jsonObject);
    }

    @Override
    public final String getSignature() {
        return "PPbrGtoP+webiDXoMKJpXdvKUgWw7Pcs0sqZYQAfTOhyKZRX4PD2lEhC5w6fI8hdJ1G7jo6/AWRtmViZZpj/TA==";
    }
}
