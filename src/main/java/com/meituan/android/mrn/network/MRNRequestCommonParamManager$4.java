package com.meituan.android.mrn.network;

import com.dianping.jscore.JavaScriptInterface;
import com.dianping.jscore.Value;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * Backs RealParamHandleComplete. Stores the JS result under "commonParamResult" and releases the
 * waiting thread.
 */
class MRNRequestCommonParamManager$4 extends JavaScriptInterface {
    public final JSONObject paramJson;
    public final CountDownLatch countDownLatch;

    @Override
    public final Value exec(Value[] values) {
        try {
            // Called with no arguments, it doesn't release the latch.
            if (values.length > 0) {
                String commonParams = values[0].string();
                paramJson.put("commonParamResult", commonParams);
                this.countDownLatch.countDown();
            }
        } catch (Exception e) {
            // Released on failure too, so the waiter doesn't block until its timeout.
            this.countDownLatch.countDown();
            e.printStackTrace();
        }
        return null;
    }

    public MRNRequestCommonParamManager$4(JSONObject paramJson, CountDownLatch countDownLatch) {
        this.paramJson = paramJson;
        this.countDownLatch = countDownLatch;
    }
}
