// Stand-in for the share SDK's system channels: QQ/QZone/Weibo report not installed unless their app is there; the rest use Android's share sheet.
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.content.Context;
import android.content.Intent;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.constant.Constant;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.presenter.ShareListenerPresenter;
import com.sankuai.android.share.keymodule.ShareBaseService;

public class SystemShareService extends ShareBaseService {
    private static boolean isInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void share(Context context, IShareBase.ShareType type, ShareBaseBean bean, OnShareListener listener) {
        String pkg = null;
        if (type == IShareBase.ShareType.QQ || type == IShareBase.ShareType.QZONE) {
            pkg = "com.tencent.mobileqq";
        } else if (type == IShareBase.ShareType.SINA_WEIBO) {
            pkg = "com.sina.weibo";
        }
        if (pkg != null && !isInstalled(context, pkg)) {
            ShareListenerPresenter.notifyFailure(type, listener, Constant.ErrorCode.Uninstalled);
            return;
        }
        if (bean == null) {
            ShareListenerPresenter.notifyFailure(type, listener, Constant.ErrorCode.Data);
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{bean.getTitle(), bean.getContent(), bean.getUrl()}) {
            if (part != null && !part.isEmpty()) {
                text.append(text.length() > 0 ? " " : "").append(part);
            }
        }
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (pkg != null) {
            send.setPackage(pkg);
        }
        Intent chooser = Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
            ShareListenerPresenter.notifySuccess(type, listener);
        } catch (Exception e) {
            ShareListenerPresenter.notifyFailure(type, listener, Constant.ErrorCode.Uninstalled);
        }
    }
}
