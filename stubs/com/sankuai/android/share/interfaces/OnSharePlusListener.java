// Stand-in for the share SDK's result listener that also receives the error code.
package com.sankuai.android.share.interfaces;

import com.sankuai.android.share.constant.Constant;

public abstract class OnSharePlusListener implements OnShareListener {
    public void share(IShareBase.ShareType shareType, ShareStatus shareStatus, Constant.ErrorCode errorCode) {
        onShareResult(shareType, shareStatus, errorCode);
    }

    public void onShareResult(IShareBase.ShareType shareType, ShareStatus shareStatus, Constant.ErrorCode errorCode) {
        share(shareType, shareStatus);
    }
}
