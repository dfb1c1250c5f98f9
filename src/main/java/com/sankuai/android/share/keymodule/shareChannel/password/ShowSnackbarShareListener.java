/*
 * Extends OnSharePlusListener with both callbacks declared final, so subclasses cannot override
 * them. Each body executes throw null, so calling either one raises a NullPointerException.
 */
package com.sankuai.android.share.keymodule.shareChannel.password;

import com.sankuai.android.share.constant.Constant;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.OnSharePlusListener;

public class ShowSnackbarShareListener extends OnSharePlusListener {
    @Override
    public final void onShareResult(IShareBase.ShareType shareType, OnShareListener.ShareStatus shareStatus, Constant.ErrorCode errorCode) {
        throw null;
    }

    @Override
    public final void share(IShareBase.ShareType shareType, OnShareListener.ShareStatus shareStatus) {
        throw null;
    }
}
