// Stand-in for the share SDK's result listener that also receives the error code.
package com.sankuai.android.share.interfaces;

import com.sankuai.android.share.constant.Constant;

public abstract class OnSharePlusListener implements OnShareListener {
    public void share(IShareBase.ShareType shareType, ShareStatus shareStatus, Constant.ErrorCode errorCode) {
        onShareResult(shareType, shareStatus, errorCode);
    }

    public void share(IShareBase.ShareType shareType, ShareStatus shareStatus) {
        onShareResult(shareType, shareStatus, null);
    }

    public void onShareResult(IShareBase.ShareType shareType, ShareStatus shareStatus, Constant.ErrorCode errorCode) {
        a(shareType, shareStatus, errorCode);
    }

    /** The result with its error code; nothing by default. */
    public void a(IShareBase.ShareType shareType, ShareStatus shareStatus, Constant.ErrorCode errorCode) {
    }
}
