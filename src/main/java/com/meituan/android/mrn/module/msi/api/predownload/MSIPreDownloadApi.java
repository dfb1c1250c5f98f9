/*
 * Exposes two MSI API methods in the "mrn" scope that start bundle pre-downloads: one takes a list
 * of tags and the other a list of bundle names. Each method checks that its list is non-empty. It
 * then passes the list as an array to MRNManager along with the global context. It reports success
 * as soon as that call returns, without waiting for any download.
 */
package com.meituan.android.mrn.module.msi.api.predownload;

import com.meituan.android.mrn.engine.MRNManager;
import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;

import java.util.List;

public class MSIPreDownloadApi implements IMsiApi {


    public MSIPreDownloadApi() {
    }

    @MsiApiMethod(name = "preDownloadByTags", request = PreDownloadTagParam.class, scope = "mrn")
    public void msiPreDownloadByTags(PreDownloadTagParam param, final MsiContext iApiCallback) {
        // A null or empty list ends the call with an error, and MRNManager is never reached.
        if (param.tags == null || param.tags.size() == 0) {
            iApiCallback.onError("tags is empty!!!!");
            return;
        }
        String[] tags = param.tags.toArray(new String[param.tags.size()]);
        MRNManager.preDownloadByTags(ApiPortalGlobalEnv.context, tags);
        iApiCallback.onSuccess("");
    }

    @MsiApiMethod(name = "preDownloadWithBundleNames", request = PreDownloadBundleNameParam.class, scope = "mrn")
    public void msiPreDownloadWithBundleNames(PreDownloadBundleNameParam param, final MsiContext iApiCallback) {
        if (param.bundleNames == null || param.bundleNames.size() == 0) {
            iApiCallback.onError("bundleNames is empty!!!!");
            return;
        }
        String[] bundleNames = param.bundleNames.toArray(new String[param.bundleNames.size()]);
        MRNManager.preDownloadByBundleNames(ApiPortalGlobalEnv.context, bundleNames);
        iApiCallback.onSuccess("");
    }


}
