/*
 * Looks up an A/B test strategy for a key through the ABTestV2 factory. The async and sync entry
 * points both delegate to fetchAB, which reports through the context and also returns the
 * response.
 */
package com.meituan.msi.api.abtest;

import android.text.TextUtils;

import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.context.IMsiContext;
import com.sankuai.meituan.abtestv2.ABTestV2Factory;

public class IABTest implements IMsiABTest {

    @MsiApiDefaultImpl
    @Override
    public final void msiGetAB(GetABParam param, IMsiContext context) {
        fetchAB(param, (MsiContext) context);
    }

    @MsiApiDefaultImpl
    @Override
    public final GetABResponse msiGetABSync(GetABParam param, IMsiContext context) {
        return fetchAB(param, (MsiContext) context);
    }

    /**
     * A null or empty key reports error 500 and returns an empty response without a lookup; a null
     * strategy becomes "", so data is never null on success.
     */
    public final GetABResponse fetchAB(GetABParam param, MsiContext context) {
        if (TextUtils.isEmpty(param.key)) {
            context.onError(500, "key is empty!");
            return new GetABResponse();
        }
        String strategy = ABTestV2Factory.getInstance(ApiPortalGlobalEnv.context).getStrategy(param.key);
        GetABResponse abResponse = new GetABResponse();
        abResponse.data = (strategy == null ? "" : strategy);
        context.onSuccess(abResponse);
        return abResponse;
    }
}
