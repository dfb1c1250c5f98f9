// Stands in for the share SDK's service-share link helper; the maker's service that would give such links is not here.
package com.sankuai.android.share.keymodule;

import android.content.Context;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;

public class ServiceShareUtils {
    /** The service-share link for url; null: none, the caller keeps url. */
    public static String getServiceShareUrl(Context context, ShareBaseBean bean, IShareBase.ShareType type, String url) {
        return null;
    }
}
