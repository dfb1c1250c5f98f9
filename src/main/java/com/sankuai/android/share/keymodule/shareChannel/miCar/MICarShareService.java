package com.sankuai.android.share.keymodule.shareChannel.miCar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.android.share.R;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.constant.Constant;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.presenter.ShareListenerPresenter;
import com.sankuai.android.share.keymodule.ShareBaseService;
import com.sankuai.android.share.util.LoganUtil;
import com.sankuai.android.share.util.MgeUtils;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

public class MICarShareService extends ShareBaseService {
    @Override
    public final void share(Context shareContext, IShareBase.ShareType shareType, ShareBaseBean shareBaseBean, OnShareListener onShareListener) {
        // Used only to check that some activity can handle the intent before launching it.
        PackageManager packageManager = shareContext.getPackageManager();
        Intent intent = new Intent("android.intent.action.VIEW");
        // This is Intent.FLAG_ACTIVITY_NEW_TASK, so the target app opens in its own task.
        intent.setFlags(268435456);
        // A non-empty miCarContent takes priority over getShareContent(). The chosen text is
        // URI-encoded, so "a b" becomes "a%20b" and cannot break the query string.
        intent.setData(Uri.parse(TextUtils.isEmpty(shareBaseBean.miCarContent) ? "micar://www.micar.com/car/map/poi?source=MT&content=" + Uri.encode(shareBaseBean.getShareContent()) : "micar://www.micar.com/car/map/poi?source=MT&content=" + Uri.encode(shareBaseBean.miCarContent)));
        try {
            // Launching with no matching activity would throw, so an empty result is handled as an
            // uninstalled app.
            if (packageManager.queryIntentActivities(intent, 0).size() > 0) {
                shareContext.startActivity(intent);
                // The cast requires shareContext to be an Activity.
                new SnackbarBuilder((Activity) shareContext, shareContext.getString(R.string.share_success), -1).show();
                // Success is reported with the fixed MICAR type, while both failure paths pass
                // through the caller's shareType.
                ShareListenerPresenter.notifySuccess(IShareBase.ShareType.MICAR, onShareListener);
                // A null error code marks this report as a success.
                MgeUtils.reportShareResult(shareContext, shareType, shareBaseBean, null);
                LoganUtil.log("Micar share success, turn to new app.");
            } else {
                new SnackbarBuilder((Activity) shareContext, shareContext.getString(R.string.share_fail), -1).show();
                ShareListenerPresenter.notifyFailure(shareType, onShareListener, Constant.ErrorCode.Uninstalled);
                MgeUtils.reportShareResult(shareContext, shareType, shareBaseBean, Constant.ErrorCode.Uninstalled);
                LoganUtil.log("Micar share failed, app not found");
            }
        } catch (Exception e) {
            new SnackbarBuilder((Activity) shareContext, shareContext.getString(R.string.share_fail), -1).show();
            ShareListenerPresenter.notifyFailure(shareType, onShareListener, Constant.ErrorCode.Uninstalled);
            MgeUtils.reportShareResult(shareContext, shareType, shareBaseBean, Constant.ErrorCode.Uninstalled);
            LoganUtil.log("Micar share failed, exception: message=" + e.getMessage() + " cause=" + e.getCause());
        }
    }
}
