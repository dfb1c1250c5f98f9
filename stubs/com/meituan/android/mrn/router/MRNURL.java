// Stand-in for MRN's page address: the bundle (rn_<mrn_biz>_<mrn_entry>) and component an MRN URI names.
package com.meituan.android.mrn.router;

import android.net.Uri;

import com.meituan.android.mrn.utils.IntentUtil;

public class MRNURL {
    public final Uri uri;
    public final String biz;
    public final String entry;
    public final String component;
    public final String bundleName;
    public final boolean isTest;
    public final boolean touchThrough;

    public MRNURL(Uri uri) {
        this.uri = uri;
        this.biz = IntentUtil.getQueryParam(uri, "mrn_biz");
        this.entry = IntentUtil.getQueryParam(uri, "mrn_entry");
        this.component = IntentUtil.getQueryParam(uri, "mrn_component");
        this.bundleName = IntentUtil.getRnBundleName(uri);
        this.isTest = uri != null && uri.getBooleanQueryParameter("mrn_test", false);
        this.touchThrough = uri != null && uri.getBooleanQueryParameter("mrn_touch_through", false);
    }
}
