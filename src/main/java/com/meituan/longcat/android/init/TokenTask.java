/*
 * Uploads this device's push token, together with user and device details, to the business API.
 * a() passes the application context to uploadToken. uploadToken gathers the push token, user id,
 * uuid and stored IM uid, stops when any of them is missing, fills a TokenBean and posts it on the
 * io scheduler.
 */
package com.meituan.longcat.android.init;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.Push;
import com.dianping.titans.utils.StorageUtil;
import com.meituan.longcat.android.MainApplication;
import com.meituan.longcat.android.common.base.TokenBean;
import com.meituan.longcat.android.net.services.BusinessApiService;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;

import rx.schedulers.Schedulers;

public class TokenTask extends MarkTask {

    @Override
    public final void a(Application application) {
        uploadToken(application.getApplicationContext());
    }

    @Override
    public final int d() {
        return 2;
    }

    public static void uploadToken(Context context) {
        String pushToken = Push.e(context);
        String uuid = Mark.i.userId();
        String uo = Mark.i.uuid();
        // This value is read through MainApplication's static context, not the context argument.
        String uid = StorageUtil.getSharedValue(MainApplication.getAppContext(), "longcat_im_uid");
        // All four values are required. A null or empty one, such as no push token yet, means
        // nothing is sent, and this method schedules no retry.
        if (TextUtils.isEmpty(pushToken) || TextUtils.isEmpty(uuid) || TextUtils.isEmpty(uo) || TextUtils.isEmpty(uid)) {
            return;
        }
        final TokenBean tb = new TokenBean();
        tb.setUserId(uuid);
        tb.setPushtoken(pushToken);
        tb.setUid(uid);
        tb.setUuid(uo);
        tb.setOsVersion(Build.VERSION.RELEASE);
        tb.setPlatform("android");
        tb.setAppVersion("1.10.8");
        tb.setDeviceModel(Build.MODEL);
        // Both subscribe and observe run on io, so the caller returns without waiting. Both the
        // response and any error reach empty handlers.
        BusinessApiService.getInstance().apis.postAppToken(tb)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(response -> {
                        },
                        throwable -> {
                        });
    }
}
