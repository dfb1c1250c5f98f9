package com.meituan.longcat.android.conversation;

import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.meituan.longcat.android.utils.StatisticsUtils;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.util.ShareUtil;
import com.sankuai.common.utils.permissionner.Permissionner;

/**
 * Click handler for the share sheet buttons; the type chosen at construction fixes which button
 * this instance serves.
 */
public final class ShareOptionClickListener implements View.OnClickListener {
    // 0 closes the sheet, 1 saves the image, 2 shares to a friend, anything else shares to moments
    public final int type;
    public final ShareFragment fragment;

    public ShareOptionClickListener(ShareFragment shareFragment, int i) {
        this.type = i;
        this.fragment = shareFragment;
    }

    @Override
    public final void onClick(View it) {
        switch (this.type) {
            case 0:
                ShareFragment shareFragment = this.fragment;
                int i = ShareFragment.DEFAULT_FLAG;
                shareFragment.dismissAllowingStateLoss();
                return;
            case 1:
                ShareFragment shareFragment2 = this.fragment;
                int i2 = ShareFragment.DEFAULT_FLAG;
                // All three non-close options log the same event id, and only the button_name
                // value tells them apart.
                StatisticsUtils.logClickWithParams(shareFragment2, "b_smartassistant_l14urams_mc", StatisticsUtils.buildCustomParams("button_name", "download"));
                // A detached fragment has no context, so the click is dropped without saving or
                // asking for permission.
                if (shareFragment2.getContext() != null) {
                    // Storage permission is only needed below Android 10
                    if (Build.VERSION.SDK_INT >= 29 || ContextCompat.checkSelfPermission(shareFragment2.requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                        // The task downloads the image with a blocking Glide get, so it has to run
                        // on the executor and not on the main thread.
                        shareFragment2.cachedExecutor.execute(new ShareFragmentTask(shareFragment2, 1));
                        return;
                    } else {
                        // When the permission is missing, this click only asks for it and does not
                        // save anything.
                        Permissionner.requestPermissions(shareFragment2.getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2001);
                        return;
                    }
                } else {
                    return;
                }
            case 2:
                ShareFragment shareFragment3 = this.fragment;
                int i3 = ShareFragment.DEFAULT_FLAG;
                StatisticsUtils.logClickWithParams(shareFragment3, "b_smartassistant_l14urams_mc", StatisticsUtils.buildCustomParams("button_name", "friend"));
                // Friend and moments sharing differ only in the share type and the result
                // callback; both send the screenshotPath.
                ShareUtil.share(shareFragment3.getContext(), IShareBase.ShareType.WEIXIN_FRIEDN, new ShareBaseBean(shareFragment3.screenshotPath), new ShareResultListener(shareFragment3));
                return;
            default:
                ShareFragment shareFragment4 = this.fragment;
                int i4 = ShareFragment.DEFAULT_FLAG;
                StatisticsUtils.logClickWithParams(shareFragment4, "b_smartassistant_l14urams_mc", StatisticsUtils.buildCustomParams("button_name", "moments"));
                ShareUtil.share(shareFragment4.getContext(), IShareBase.ShareType.WEIXIN_CIRCLE, new ShareBaseBean(shareFragment4.screenshotPath), new ShareCompletionListener(shareFragment4));
                return;
        }
    }
}
