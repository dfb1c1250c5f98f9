// Stand-in for the share SDK's channel service factory: each channel's service class, created by name.
package com.sankuai.android.share.keymodule;

import com.sankuai.android.share.interfaces.IShareBase;

public class ShareFactory {
    private static final String CHANNELS = "com.sankuai.android.share.keymodule.shareChannel.";

    static String serviceClass(IShareBase.ShareType type) {
        switch (type) {
            case WEIXIN_FRIEDN:
            case WEIXIN_CIRCLE:
            case WEIXIN_MINIPROGRAM:
                return WeixinShareService.class.getName();
            case COPY:
                return CHANNELS + "service.CopyShareService";
            case POSTER:
                return CHANNELS + "poster.PosterService";
            case REPORT:
                return CHANNELS + "service.ReportShareService";
            case SCREENSHOT_DOWNLOAD:
                return CHANNELS + "service.ScreenshotDownloadService";
            case MICAR:
                return CHANNELS + "miCar.MICarShareService";
            case CUSTOM:
                return CHANNELS + "vote.CustomShareService";
            default:
                return CHANNELS + "service.SystemShareService";
        }
    }

    /** The service for the channel; null when there is none. */
    public static IShareService getShareService(IShareBase.ShareType type) {
        if (type == null) {
            return null;
        }
        try {
            return (IShareService) Class.forName(serviceClass(type)).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
