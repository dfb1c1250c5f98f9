/*
 * Handles a share callback the same way for every share type and status: it passes the owning
 * ShareFragment to ShareFragment.runOnUiIfAdded, which posts follow-up work only while the
 * fragment is attached.
 */
package com.meituan.longcat.android.conversation;

import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

/**
 * 分享完成后的通用结果监听器
 */
class ShareCompletionListener implements OnShareListener {
    public final ShareFragment fragment;

    public ShareCompletionListener(ShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void share(IShareBase.ShareType shareType, ShareStatus shareStatus) {
        ShareFragment.runOnUiIfAdded(fragment);
    }
}
