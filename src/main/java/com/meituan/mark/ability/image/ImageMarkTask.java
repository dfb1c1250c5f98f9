/*
 * Initialises Picasso at launch with one call that takes the application. A further block follows,
 * guarded by a flag under a lock, so it completes at most once per process.
 */
package com.meituan.mark.ability.image;

import android.app.Application;

import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.MarkTask;
import com.squareup.picasso.Picasso;

@MarkLaunchTask
public class ImageMarkTask extends MarkTask {
    @Override
    public boolean isAnchor() {
        return true;
    }

    @Override
    public int getPriority() {
        return -1;
    }

    @Override
    public int getOrder() {
        return 1950;
    }

    @Override
    public void execute(Application application) {
        Picasso.i(application);
        // One-time setup under Picasso's lock, recording the screen density
        synchronized (Picasso.m) {
            if (!Picasso.l) {
                Picasso.k(application);
                // densityDpi is read from the application's current display metrics, so it
                // reflects the screen configuration at launch time.
                Picasso.d = application.getResources().getDisplayMetrics().densityDpi;
                Picasso.l = true;
            }
        }
    }
}
