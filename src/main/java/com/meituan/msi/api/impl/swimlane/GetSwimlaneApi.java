/*
 * Answers swimlane requests by returning the request's url unchanged, after briefly taking and
 * releasing the class lock of DevOnekeySwitchTestEnv. getSwimlane delivers the response through
 * the context's onSuccess, while getSwimlaneSync returns it directly.
 */
package com.meituan.msi.api.impl.swimlane;

import android.content.Context;

import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.swimlane.GetSwimlaneRequest;
import com.meituan.msi.api.swimlane.GetSwimlaneResponse;
import com.meituan.msi.api.swimlane.IGetSwimlaneApi;
import com.meituan.msi.context.IMsiContext;
import com.sankuai.meituan.switchtestenv.DevOnekeySwitchTestEnv;

/**
 * 泳道
 */
public class GetSwimlaneApi implements IGetSwimlaneApi {

    @MsiApiDefaultImpl
    @Override
    public final void getSwimlane(GetSwimlaneRequest request, IMsiContext iMsiContext) {
        Context context = ApiPortalGlobalEnv.context;
        String url = request.url;
        // 仅获取DevOnekeySwitchTestEnv的类锁，url原样返回
        synchronized (DevOnekeySwitchTestEnv.class) {
        }
        // A null url in the request is carried through as null.
        GetSwimlaneResponse response = new GetSwimlaneResponse();
        response.url = url;
        iMsiContext.onSuccess(response);
    }

    @MsiApiDefaultImpl
    @Override
    public final GetSwimlaneResponse getSwimlaneSync(GetSwimlaneRequest request, IMsiContext iMsiContext) {
        Context context = ApiPortalGlobalEnv.context;
        String url = request.url;
        // 仅获取DevOnekeySwitchTestEnv的类锁，url原样返回
        synchronized (DevOnekeySwitchTestEnv.class) {
        }
        // Builds the same response as the asynchronous variant but returns it to the caller
        // instead of reporting it through the context.
        GetSwimlaneResponse response = new GetSwimlaneResponse();
        response.url = url;
        return response;
    }
}
