// Stands in for the Aurora SDK's Application base: creates the scheduler before the app's own code runs.
package com.meituan.android.aurora;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

public abstract class AuroraApplication<T extends AuroraApplication<T>> extends Application {
    public static AuroraApplication instance;
    public static long startElapsedRealtime;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        startElapsedRealtime = SystemClock.elapsedRealtime();
        instance = this;
        Aurora.instance = new Aurora(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        b();
    }

    /** The app's own start, run from onCreate. */
    public abstract void b();
}
