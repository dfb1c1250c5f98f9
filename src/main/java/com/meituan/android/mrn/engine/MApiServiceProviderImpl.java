/*
 * Supplies an MApiService for a Context; get here ignores the context and returns null, so callers
 * must handle having no service.
 */
package com.meituan.android.mrn.engine;

import android.content.Context;

import com.dianping.dataservice.mapi.MApiService;
import com.meituan.android.mrn.network.IMApiServiceProvider;

public class MApiServiceProviderImpl implements IMApiServiceProvider {
    public static MApiServiceProviderImpl instance;

    @Override
    public final MApiService get(Context ctx) {
        return null;
    }
}
