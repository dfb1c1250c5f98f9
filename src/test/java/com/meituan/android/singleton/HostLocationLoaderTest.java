/*
 * Builds a location loader through LocationLoaderWrapper on the main looper and feeds it a fix
 * through Robolectric's shadow LocationManager. With both location permissions granted, the
 * listener receives that fix. With them denied, it receives a single null once the loader's 3000
 * ms timeout passes. results records every delivery, so its size shows there was exactly one
 * callback per load.
 */
package com.meituan.android.singleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.loader.content.Loader;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.loader.LoadConfigImpl;

import com.meituan.android.privacy.interfaces.PermissionGuard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The locate SDK's loaders as the app's LocationLoaderWrapper builds them: the host's fix, or none without permission. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HostLocationLoaderTest {
    private Application app;
    /**
     * Every value the loader hands its listener, null included, in delivery order. JUnit makes a
     * new instance for each test, so each test starts with an empty list.
     */
    private final List<MtLocation> results = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the guard remembers permissions it saw granted (Android restarts an app whose permission is revoked)
        PermissionGuard.Instance.INSTANCE.hasSysPermissions.clear();
    }

    private void startLoader() {
        LoadConfigImpl config = new LoadConfigImpl();
        // A 3000 ms timeout; the denied test idles four seconds so that this timeout passes.
        config.set("locationTimeout", "3000");
        Loader<MtLocation> loader = new LocationLoaderWrapper("biz_test", new MasterLocator(app))
                .createLoaderOnLooper(app, LocationLoaderFactory.LoadStrategy.normal, config, Looper.getMainLooper());
        // Listener id 1; the callback only records what it is given.
        loader.registerListener(1, (l, location) -> results.add(location));
        loader.startLoading();
    }

    private void hostFix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9042);
        fix.setLongitude(116.4074);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to listeners registered with the shadow LocationManager,
        // so the loader only sees it if it registered there.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    @Test
    public void grantedLoaderDeliversTheHostFix() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        startLoader();
        hostFix();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        // The 1e-9 tolerance only allows for double rounding, so the fix must arrive unchanged.
        assertEquals(39.9042, results.get(0).getLatitude(), 1e-9);
        assertEquals(116.4074, results.get(0).getLongitude(), 1e-9);
    }

    @Test
    public void deniedLoaderTimesOutWithNoLocation() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        startLoader();
        hostFix();
        // Four seconds exceeds the 3000 ms timeout by one second, so the task the timeout posts
        // has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals(1, results.size());
        assertNull(results.get(0));
    }
}
