// Stand-in for the share SDK's result listener.
package com.sankuai.android.share.interfaces;

public interface OnShareListener {
    enum ShareStatus {
        COMPLETE, FAILED, CANCEL
    }

    void share(IShareBase.ShareType shareType, ShareStatus shareStatus);
}
