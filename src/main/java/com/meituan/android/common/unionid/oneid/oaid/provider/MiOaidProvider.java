/*
 * Reads an advertising identifier by invoking a reflective Method held as a static field of
 * IdentifierManager on an object held in another static field, then wraps the outcome in a
 * BaseResponse. getOaid turns null, empty or failing results into distinct responses, and
 * isOaidSupported only checks that the needed static fields are set. One shared instance is
 * created lazily through double-checked locking.
 */
package com.meituan.android.common.unionid.oneid.oaid.provider;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.miui.deviceid.IdentifierManager;

import java.lang.reflect.Method;

public class MiOaidProvider extends AbstractProvider {

    private static final String TAG = "MiOaidProvider";

    @Override
    public BaseResponse getOaid(Context context) {
        String identifier = null;
        // A null context yields a null return, not a BaseResponse, so callers must handle null
        // separately from a failure response.
        if (null == context) {
            Log.e(TAG, "invalid input param");
            return null;
        }
        BaseResponse baseResponse;
        try {
            // Read the OAID through the reflective handles held by IdentifierManager
            Method getOaidMethod = IdentifierManager.c;
            Object idProvider = IdentifierManager.a;
            if (idProvider != null && getOaidMethod != null) {
                try {
                    Object result = getOaidMethod.invoke(idProvider, context);
                    if (result != null) {
                        identifier = (String) result;
                    }
                } catch (Exception e) {
                    Log.e("IdentifierManager", "invoke exception!", e);
                }
            }
            if (!TextUtils.isEmpty(identifier)) {
                baseResponse = new BaseResponse(true, identifier, false, "");
            } else {
                // Success stays true here: an empty identifier is kept apart from a thrown
                // failure, which sets it false.
                baseResponse = new BaseResponse(true, "", false, "oaid is null");
            }
        } catch (Throwable e) {
            Log.e(TAG, "getAdvertisingIdInfo IOException");
            baseResponse = new BaseResponse(false, "", false, "getAdvertisingIdInfo IOException");
        }
        return baseResponse;
    }

    @Override
    public boolean isOaidSupported(Context context) {
        boolean isSupported = false;
        try {
            // Any Throwable from reading these fields leaves the answer false.
            if (IdentifierManager.b != null && IdentifierManager.a != null) {
                isSupported = true;
            }
        } catch (Throwable ignored) {
        }
        return isSupported;
    }

    /**
     * volatile makes other threads see a fully built instance once the reference is non-null.
     */
    private static volatile MiOaidProvider singleton;

    public static MiOaidProvider getSingleton() {
        if (singleton == null) {
            synchronized (MiOaidProvider.class) {
                // The second check stops two threads that both passed the first check from each
                // creating an instance.
                if (singleton == null) {
                    singleton = new MiOaidProvider();
                }
            }
        }
        return singleton;
    }

    private MiOaidProvider() {
    }
}
