package com.sankuai.waimai.machpro.module.font;

import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;

import rx.Subscriber;

/**
 * Delivers the saved result to the script callback.
 */
class MPFontInfoManager$1 extends Subscriber {
    public final MPFontInfoManager manager;
    public final String url;
    public final MPJSCallBack callback;

    public MPFontInfoManager$1(MPFontInfoManager manager, String url, MPJSCallBack callback) {
        this.manager = manager;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void onCompleted() {}

    @Override
    public final void onError(Throwable e) {
        manager.pendingUrls.remove(url);
        if (callback != null) {
            MachMap map = new MachMap();
            map.put("success", Boolean.FALSE);
            map.put("errorMsg", e != null ? e.getMessage() : manager.errorMessage);
            callback.invoke(map);
        }
    }

    @Override
    public final void onNext(Object obj) {
        Boolean success = (Boolean) obj;
        // Removing the URL lets a later call for the same URL start a new download.
        manager.pendingUrls.remove(url);
        if (callback != null) {
            MachMap map = new MachMap();
            map.put("success", success);
            // On failure the message is whatever the save step last wrote into the shared
            // errorMessage.
            map.put("errorMsg", success ? "字体下载成功" : manager.errorMessage);
            callback.invoke(map);
        }
    }
}
