// Stands in for the legacy locate SDK's config preferences (SDK class not in the first commit): the SDK's remote
// settings live in one SharedPreferences file; config holders register to be told to reload.
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.provider.AppContextProvider;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ReporterPrefs {
    private static final String NAME = "locate_sdk_reporter_prefs";

    public interface ConfigListener {
        void loadConfig();
    }

    public static volatile SharedPreferences sharedPreferences;
    public static final CopyOnWriteArrayList<ConfigListener> listeners = new CopyOnWriteArrayList<>();

    private ReporterPrefs() {
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        if (sharedPreferences == null && context != null) {
            synchronized (ReporterPrefs.class) {
                if (sharedPreferences == null) {
                    sharedPreferences = context.getApplicationContext() != null
                            ? context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE)
                            : context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
                }
            }
        }
        return sharedPreferences;
    }

    public static SharedPreferences getPreferences(Context context) {
        return getSharedPreferences(context);
    }

    /** The preferences of the running application, or null before it exists. */
    public static SharedPreferences getPreferences() {
        return getSharedPreferences(AppContextProvider.getContext());
    }
}
