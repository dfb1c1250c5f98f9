/*
 * Exposes font loading to script code. isFontAvailable reports whether a family has a stored path
 * whose file still exists. loadFontFace pulls the URL out of a CSS-style url("...") source and,
 * when the font is not already on disk, starts a download through MPFontInfoManager unless the
 * same URL is already pending. It replies through the callback with a success flag and a message.
 */
package com.sankuai.waimai.machpro.module.font;

import android.text.TextUtils;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.base.SupportJSThread;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.MPUtil;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SupportJSThread
public class WMFontModule extends MPModule {
    public WMFontModule(MPContext mpContext) {
        super(mpContext);
    }

    @JSMethod(methodName = "isFontAvailable")
    public boolean isFontAvailable(MachMap options) {
        // A missing family becomes the text "null", which is not empty, so it is looked up like
        // any other name.
        String family = String.valueOf(options.get("family"));
        if (TextUtils.isEmpty(family)) {
            return false;
        }
        MPFontInfoManager fontInfoManager = MPFontInfoManager.instance;
        String path = fontInfoManager.storageCenter.getString(family, "");
        if (!TextUtils.isEmpty(path)) {
            // A stored path whose file was deleted counts as unavailable.
            return new File(path).exists();
        }
        return false;
    }

    @JSMethod(methodName = "loadFontFace")
    public void loadFontFace(MachMap options, MPJSCallBack callback) {
        String source = Objects.toString(options.get("source"), "");
        String family = Objects.toString(options.get("family"), "");
        Object timeout = options.get("timeout");
        // Without a timeout option the download may take up to 30 seconds.
        int timeoutSec = 30;
        if (timeout != null) {
            timeoutSec = MPUtil.parseInt(timeout);
        }
        if (!TextUtils.isEmpty(source) && !TextUtils.isEmpty(family)) {
            Matcher matcher = Pattern.compile("url\\(\"(.*?)\"\\)").matcher(source);
            if (matcher.find()) {
                MPFontInfoManager fontInfoManager = MPFontInfoManager.instance;
                String path = fontInfoManager.storageCenter.getString(family, "");
                boolean exist = false;
                // A stored entry whose file is gone is treated as missing, so the font is
                // downloaded again.
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    exist = true;
                }
                if (!exist) {
                    MPFontInfoManager manager = MPFontInfoManager.instance;
                    String url = matcher.group(1);
                    Observable<ResponseBody> downloadObservable = manager.fontService.downloadFont(url);
                    // If the URL is already pending, nothing is subscribed and this call's
                    // callback is never invoked.
                    if (!manager.pendingUrls.contains(url)) {
                        manager.pendingUrls.add(url);
                        // The request runs on a Jarvis executor, and results are observed on the
                        // main thread, so the file-writing map step follows observeOn. If no
                        // response arrives within timeoutSec, the subscriber's onError reports the
                        // failure.
                        downloadObservable.subscribeOn(Schedulers.from(Jarvis.obtainExecutor()))
                                .observeOn(AndroidSchedulers.mainThread())
                                .timeout(timeoutSec, TimeUnit.SECONDS)
                                .map(new MPFontInfoManager.SaveFontFunc(manager, family))
                                .subscribe(new MPFontInfoManager.SaveResultSubscriber(manager, url, callback));
                    }
                } else if (callback != null) {
                    MachMap result = new MachMap();
                    result.put("success", Boolean.valueOf(true));
                    result.put("errorMsg", "字体已存在");
                    callback.invoke(result);
                }
            } else if (callback != null) {
                MachMap result = new MachMap();
                result.put("success", Boolean.valueOf(false));
                result.put("errorMsg", "source参数格式错误");
                callback.invoke(result);
            }
        } else if (callback != null) {
            MachMap result = new MachMap();
            result.put("success", Boolean.valueOf(false));
            result.put("errorMsg", "family或source参数为空");
            callback.invoke(result);
        }
    }
}
