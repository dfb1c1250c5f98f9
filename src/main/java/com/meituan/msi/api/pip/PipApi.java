/*
 * Answers getPipInfo with whether the device supports picture-in-picture and whether the current
 * Activity is in that mode. Support comes from the package manager's feature flag and is checked
 * only on Android O or later, so on older versions both fields stay false. The Activity is looked
 * up only when support is reported, so unsupported devices succeed even without one.
 */
package com.meituan.msi.api.pip;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiContext;

public class PipApi implements IMsiApi {
    @MsiApiMethod(name = "getPipInfo", response = PipInfoResponse.class)
    public void getPipInfo(MsiContext context) {
        PipInfoResponse pipInfoResponse = new PipInfoResponse();
        Context appContext = ApiPortalGlobalEnv.context;

        pipInfoResponse.supportPip=false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pipInfoResponse.supportPip= appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
        }

        pipInfoResponse.isPipActive = false;
        if (!pipInfoResponse.supportPip) {
            context.onSuccess(pipInfoResponse);
            return;
        }

        Activity activity = context.c();
        // With support but no Activity the mode cannot be read, so error 58999 is sent instead of
        // a partial answer.
        if (activity == null) {
            context.onError("无法获取当前Activity", MSIError.createLevel1Error(58999));
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pipInfoResponse.isPipActive = activity.isInPictureInPictureMode();
        }
        context.onSuccess(pipInfoResponse);
    }
}
