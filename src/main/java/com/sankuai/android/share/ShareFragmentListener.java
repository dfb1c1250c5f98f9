/*
 * Handles dismiss and share-result callbacks for one ShareFragment. A cancelled dismiss is logged
 * the same way as in the activity listener, but nothing is ever closed here. share closes the
 * fragment's dialog whatever share type or status arrives.
 */
package com.sankuai.android.share;

import android.content.DialogInterface;

import com.meituan.android.common.statistics.Statistics;
import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.common.ShareDialog;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.util.MgeUtils;

public final class ShareFragmentListener implements ShareDialog.OnDismissListener, OnShareListener {
    public final int type;
    public final ShareFragment fragment;

    @Override
    public final void onDismissWithCancel(DialogInterface dialogInterface, boolean isCancel) {
        ShareFragment fragment = this.fragment;
        AppBean appBean = fragment.currentAppBean;
        // -1 marks "no app chosen", so a null bean still reaches the cancel log.
        int type = appBean != null ? appBean.type : -1;

        // Types 512 and 2 skip the cancel log entirely.
        if (appBean == null || (type != 512 && type != 2)) {
            if (Statistics.isInitialized() && isCancel) {
                MgeUtils.logShareCancel(fragment.getContext(), fragment.shareData, fragment.shareExtra, fragment.pageName, type);
            }
        }

    }

    @Override
    public final void share(IShareBase.ShareType shareType, OnShareListener.ShareStatus shareStatus) {
        ShareFragment fragment = this.fragment;
        // Both branches close the dialog, so the type passed to the constructor does not change
        // the outcome.
        switch (this.type) {
            case 1:
                int state = ShareFragment.sState;
                fragment.dismissDialog();
                return;
            default:
                int defaultState = ShareFragment.sState;
                fragment.dismissDialog();
        }
    }

    public ShareFragmentListener(ShareFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }
}
