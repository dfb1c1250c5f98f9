/*
 * Keeps process-wide MSI state in static fields: the stored Context, providers, config, a storage
 * handle, a shared map and flags. initContext fills the Context field, preferring the application
 * context and never replacing a stored Application, while getContext and a read or set that same
 * field.
 */
package com.meituan.msi;

import android.app.Application;
import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.msi.api.font.MSIFontProvider;
import com.meituan.msi.defaultcontext.InnerIntentActionConfig;
import com.meituan.msi.location.MsiLocationLoaderProvider;
import com.meituan.msi.provider.MsiProvider;

import java.util.concurrent.ConcurrentHashMap;

public class ApiPortalGlobalEnv {
    public static MsiProvider provider;
    public static InnerIntentActionConfig intentActionConfig;
    public static volatile Context context;
    public static MsiLocationLoaderProvider locationLoaderProvider;
    public static volatile boolean initialized;
    public static CIPStorageCenter cipStorage;
    public static final ConcurrentHashMap cache = new ConcurrentHashMap();
    public static int platform = -1;

    public static MSIFontProvider fontProvider = new MSIFontProvider();

    public static boolean debugEnabled = false;

    /** The host app's CAT app id, set at launch. */
    public static Integer catAppId;

    /**
     * Returns true whenever a Context is stored after the call, and false only when given null
     * while nothing is stored yet.
     */
    public static boolean initContext(Context context) {
        boolean z = true;
        if (context == null) {
            if (ApiPortalGlobalEnv.context != null) {
                return true;
            }
            return false;
        } else if (ApiPortalGlobalEnv.context instanceof Application) {
            return true;
        } else {
            // The check is repeated under the class lock so concurrent callers don't overwrite a
            // stored Application; a stored non-Application context, such as one kept because
            // getApplicationContext returned null, is replaced by the next non-null call.
            synchronized (ApiPortalGlobalEnv.class) {
                if (ApiPortalGlobalEnv.context instanceof Application) {
                    return true;
                }
                Context applicationContext = context.getApplicationContext();
                if (applicationContext == null) {
                    z = false;
                }
                if (!z) {
                    applicationContext = context;
                }
                ApiPortalGlobalEnv.context = applicationContext;
                return true;
            }
        }
    }

    public static Context getContext() {
        return context;
    }

    /** Same as initContext. */
    public static boolean a(Context context) {
        return initContext(context);
    }
}
