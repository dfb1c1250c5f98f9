/*
 * Receives OnShareListener completion callbacks and, ignoring the share type and status, calls
 * ShareFragment.runOnUiIfAdded so the fragment's follow-up task runs on the UI thread only while
 * it is still attached.
 */
package com.meituan.longcat.android.conversation;

import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

/**
 * 分享结果监听器
 * 处理分享完成后的UI更新
 */
class ShareResultListener implements OnShareListener {
    public final ShareFragment fragment;
    
    public ShareResultListener(ShareFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void share(IShareBase.ShareType shareType, ShareStatus shareStatus) {
        // 确保只有在fragment仍然附加到activity时才执行UI操作
        ShareFragment.runOnUiIfAdded(fragment);
    }
}
