// Stands in for the share SDK's panel fragment: the share panel of a page, shown in a ShareDialog.
package com.sankuai.android.share;

import androidx.fragment.app.Fragment;

import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.ShareDialog;

public class ShareFragment extends Fragment {
    public static int sState;
    public ShareBaseBean shareData;
    public String shareExtra;
    public String pageName;
    public AppBean currentAppBean;
    public ShareDialog shareDialog;

    public void dismissDialog() {
        if (shareDialog != null) {
            shareDialog.dismissAllowingStateLoss();
        }
    }
}
