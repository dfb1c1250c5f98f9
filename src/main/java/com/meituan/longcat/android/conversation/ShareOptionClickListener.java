/*
 * Handles taps on a ShareFragment's share options, and each option except close logs a click event
 * with its button name before acting. Saving runs a type 1 ShareFragmentTask on the fragment's
 * cached executor once storage writes are allowed. The two share options hand the screenshot path
 * to ShareUtil along with a listener for the outcome.
 */
package com.meituan.longcat.android.conversation;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.meituan.longcat.android.utils.StatisticsUtils;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.util.ShareUtil;
import com.sankuai.common.utils.permissionner.Permissionner;

public final class ShareOptionClickListener implements View.OnClickListener {
    // 0 closes the sheet, 1 saves the image, 2 shares to a friend, anything else shares to moments
    public final int type;
    public final ShareFragment fragment;

    public ShareOptionClickListener(ShareFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        switch (this.type) {
            case 0:
                this.fragment.dismissAllowingStateLoss();
                return;
            case 1:
                StatisticsUtils.logClickWithParams(this.fragment, "b_smartassistant_l14urams_mc", StatisticsUtils.buildCustomParams("button_name", "download"));
                // A detached fragment has no context, so the save tap stops after logging.
                if (this.fragment.getContext() != null) {
                    // Storage permission is only needed below Android 10
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(this.fragment.requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                        this.fragment.cachedExecutor.execute(new ShareFragmentTask(this.fragment, 1));
                        return;
                    } else {
                        // Without the permission the save is not started here, and request code
                        // 2001 tags this request in the permission result.
                        Permissionner.requestPermissions(this.fragment.getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2001);
                        return;
                    }
                } else {
                    return;
                }
            case 2:
                StatisticsUtils.logClickWithParams(this.fragment, "b_smartassistant_l14urams_mc", StatisticsUtils.buildCustomParams("button_name", "friend"));
                // Friend and moments sharing differ only in the share type and in the listener
                // class that receives the outcome.
                ShareUtil.share(this.fragment.getContext(), IShareBase.ShareType.WEIXIN_FRIEDN, new ShareBaseBean(this.fragment.screenshotPath), new ShareResultListener(this.fragment));
                return;
            default:
                StatisticsUtils.logClickWithParams(this.fragment, "b_smartassistant_l14urams_mc", StatisticsUtils.buildCustomParams("button_name", "moments"));
                ShareUtil.share(this.fragment.getContext(), IShareBase.ShareType.WEIXIN_CIRCLE, new ShareBaseBean(this.fragment.screenshotPath), new ShareCompletionListener(this.fragment));
                return;
        }
    }
}
