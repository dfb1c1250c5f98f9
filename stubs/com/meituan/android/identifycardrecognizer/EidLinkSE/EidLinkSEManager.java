// Stands in for the identity SDK's holder of the shared eID reader (identifycardrecognizer.EidLinkSE.EidLinkSEManager).
package com.meituan.android.identifycardrecognizer.EidLinkSE;

import android.content.Context;

import com.veltefen.idocr.sdk.EidLinkSE;

public class EidLinkSEManager {
    public static EidLinkSEManager sInstance;
    public final EidLinkSE mVelteFenSE;
    public final EidLinkSE velteFenSE;

    private EidLinkSEManager(Context context) {
        mVelteFenSE = new EidLinkSE();
        velteFenSE = mVelteFenSE;
    }

    public static synchronized EidLinkSEManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EidLinkSEManager(context);
        }
        return sInstance;
    }
}
