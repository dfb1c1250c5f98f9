/*
 * Wraps a non-null MsiContext and forwards each call to it, so results, errors, activity access,
 * container info, activity launches and the file provider all reach that one context. The two
 * deprecated error reporters reject codes below 500 when debugging is enabled. Activity launches
 * may be handed to an executor, depending on a grayscale switch.
 */
package com.meituan.msi.bean;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.provider.ContainerFileProvider;
import com.meituan.msi.util.MSIExecutors;
import com.meituan.msi.util.MsiGrayscaleConfig;

public class MsiCustomContext {

    public MsiContext msiContext;

    public MsiCustomContext(@NonNull MsiContext msiContext) {
        // Fails fast, since @NonNull is not enforced at runtime.
        if (msiContext == null) {
            throw new IllegalArgumentException("msiContext is null");
        }
        this.msiContext = msiContext;
    }

    @Deprecated
    public final void reportErrorMessage(int errorCode, String msg) {
        // Codes below 500 throw only in debug; otherwise they are sent as given.
        if (errorCode < 500 && ApiPortalGlobalEnv.debugEnabled) {
            throw new IllegalArgumentException("errorCode < 500, code: " + errorCode + ", msg: " + msg);
        }
        // Sends the code and message with the remaining three arguments left null.
        msiContext.sendError(errorCode, msg, null, null, null);
    }

    @Deprecated
    public final void reportError(int errorCode, String msg, MSIError errorDetail) {
        if (errorCode < 500 && ApiPortalGlobalEnv.debugEnabled) {
            throw new IllegalArgumentException("errorCode < 500, code: " + errorCode + ", msg: " + msg);
        }
        // Unlike reportErrorMessage, this passes the caller's errorDetail through onError.
        msiContext.onError(errorCode, msg, errorDetail);
    }

    public final <T> void notifySuccess(T data) {
        msiContext.onSuccess(data);
    }

    public final Activity getActivity() {
        return msiContext.getActivity();
    }

    @NonNull
    public final ContainerInfo getContainerInfo() {
        return msiContext.getContainerInfo();
    }

    public final void startActivityForResult(final Intent intent, final int requestCode) {
        // When this grayscale switch is on, the launch goes through MSIExecutors.execute instead
        // of running directly on the calling thread.
        if (MsiGrayscaleConfig.isGrayscaleEnabled("1231200_88933903_switchUI", null)) {
            MSIExecutors.execute(new Runnable() {
                @Override
                public final void run() {
                    msiContext.startActivityForResult(intent, requestCode);
                }
            });
        } else {
            msiContext.startActivityForResult(intent, requestCode);
        }
    }

    public final ContainerFileProvider getFileProvider() {
        return msiContext.getFileProvider();
    }
}
