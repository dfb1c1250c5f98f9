// Stand-in for the share SDK's channel service factory.
package com.sankuai.android.share.keymodule;

import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.keymodule.shareChannel.miCar.MICarShareService;
import com.sankuai.android.share.keymodule.shareChannel.poster.PosterService;
import com.sankuai.android.share.keymodule.shareChannel.service.CopyShareService;
import com.sankuai.android.share.keymodule.shareChannel.service.ReportShareService;
import com.sankuai.android.share.keymodule.shareChannel.service.ScreenshotDownloadService;
import com.sankuai.android.share.keymodule.shareChannel.service.SystemShareService;
import com.sankuai.android.share.keymodule.shareChannel.vote.CustomShareService;

public class ShareFactory {
    public static IShareService getShareService(IShareBase.ShareType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case WEIXIN_FRIEDN:
            case WEIXIN_CIRCLE:
            case WEIXIN_MINIPROGRAM:
                return new WeixinShareService();
            case COPY:
                return new CopyShareService();
            case POSTER:
                return new PosterService();
            case REPORT:
                return new ReportShareService();
            case SCREENSHOT_DOWNLOAD:
                return new ScreenshotDownloadService();
            case MICAR:
                return new MICarShareService();
            case CUSTOM:
                return new CustomShareService();
            default:
                return new SystemShareService();
        }
    }
}
