/*
 * Loads paged data through a PageIterator and watches location results delivered by another
 * loader. locationListener remembers the last fix and calls onContentChanged on the first fix, or
 * when a new fix lies more than 100 meters away. Through the androidx Loader this reloads a
 * started loader, or flags the change for AbstractModelLoader.onStartLoading. The loaded flag lets
 * loadData take its first-run path once. The listener and onStopLoading both remove
 * pendingRunnable from handler.
 */
package com.sankuai.android.spawn.task;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import androidx.core.content.ConcurrentTask;
import androidx.loader.content.Loader;

import com.sankuai.android.spawn.utils.MapUtils;
import com.sankuai.model.pager.PageIterator;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.Executor;

@Deprecated
public class PageLoader<D> extends AbstractModelLoader<D> {

    public final PageIterator<D> pageIterator;
    public Location lastLocation;
    public boolean loaded;
    public final Handler handler = new Handler();
    public Runnable pendingRunnable = new Runnable() {
        @Override
        public final void run() {
            Objects.requireNonNull(PageLoader.this);
        }
    };

    public Loader.OnLoadCompleteListener locationListener = new Loader.OnLoadCompleteListener() {
        @Override
        public final void onLoadComplete(Loader loader, Object o) {
            Location newLastLocation = (Location) o;
            // The first fix has nothing to compare against, so it is stored and reported as a
            // change straight away.
            if (lastLocation == null) {
                lastLocation = newLastLocation;
                onContentChanged();

            } else {
                Location current = new Location("gps");
                current.setLatitude(newLastLocation.getLatitude());
                current.setLongitude(newLastLocation.getLongitude());
                float dis = Float.MAX_VALUE;
                if (lastLocation != null) {
                    // haversine distance in meters on a sphere of the earth's equatorial radius
                    double radLat1 = MapUtils.toRadians(current.getLatitude());
                    double radLat2 = MapUtils.toRadians(lastLocation.getLatitude());
                    double radLngDiff = MapUtils.toRadians(current.getLongitude())
                            - MapUtils.toRadians(lastLocation.getLongitude());
                    double sinLatSquare = Math.pow(Math.sin((radLat1 - radLat2) / 2.0), 2.0);
                    double cosProduct = Math.cos(radLat2) * Math.cos(radLat1);
                    // Math.round returns a long, and dividing by 10000L is integer division, so
                    // dis ends up in whole meters; for example, 123.45678 m becomes 1234568 and
                    // then 123.
                    dis = (float) (Math.round(Math.asin(Math.sqrt(Math.pow(Math.sin(radLngDiff / 2.0), 2.0) * cosProduct + sinLatSquare))
                            * 2.0 * 6378137.0 * 10000.0) / 10000L);
                }

                // Only a move farther than 100 meters replaces lastLocation and reports a change.
                // Smaller drifts keep the old reference point, so several short moves can add up
                // before a reload.
                if (dis > 100.0F) {
                    lastLocation = newLastLocation;
                    onContentChanged();
                }
            }

            // Each delivered location cancels any pendingRunnable still queued on handler.
            handler.removeCallbacks(pendingRunnable);
        }
    };

    public final LocationRelatedCalculator<D> locationRelatedCalculator = null;

    public PageLoader(Context context, PageIterator<D> pageIterator) {
        super(context);
        this.pageIterator = pageIterator;
        this.lastLocation = null;
    }

    @Override
    public final D loadData() throws IOException {
        // loaded is set on the first call, so later calls return null instead of reaching the
        // synchronized block.
        if (loaded) {
            if (exception == null) {
                Objects.requireNonNull(this.pageIterator);
            }
            return null;
        }
        loaded = true;
        // The IllegalStateException thrown here is caught by AbstractModelLoader.loadInBackground,
        // logged and stored in exception.
        synchronized (this.pageIterator) {
            throw new IllegalStateException("Doesn't have next");
        }
    }

    @Override
    public final Executor dispatchExecutor() {
        Objects.requireNonNull(pageIterator);
        return ConcurrentTask.THREAD_POOL_EXECUTOR;
    }

    @Override
    public final void onStartLoading() {
        super.onStartLoading();

    }

    @Override
    public final void onStopLoading() {
        // Removing the pending runnable keeps it from running after loading stops.
        handler.removeCallbacks(pendingRunnable);
        super.onStopLoading();
    }

    public interface LocationRelatedCalculator<D> {

        D calculator(D d, Location lastLocation);

    }

}
