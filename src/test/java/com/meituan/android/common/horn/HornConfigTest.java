/*
 * Checks that a config stored in Horn's local preferences file reaches a callback registered
 * through CloudControl: first the value already held, then a later rewrite of the same key. The
 * preferences are seeded before HornMarkTask runs and before the callback is registered, and the
 * main looper is idled so the change is delivered before anything is counted.
 */
package com.meituan.android.common.horn;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.meituan.mark.ability.horn.HornMarkTask;
import com.sankuai.meituan.mapfoundation.cloudcontrol.CloudControl;
import com.sankuai.meituan.mapfoundation.cloudcontrol.ICloudControlCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HornConfigTest {
    @Test
    public void registeredCallbackGetsTheHeldConfigAndItsChanges() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(Horn.LOCAL_CONFIG_FILE, Context.MODE_PRIVATE).edit()
                .putString("map_cloud_config", "{\"tiles\":true}").commit();
        new HornMarkTask().execute(app);

        final List<String> received = new ArrayList<>();
        CloudControl.register("map_cloud_config", new ICloudControlCallback() {
            @Override
            public void cloudConfig(String config) {
                received.add(config);
            }
        }, null);
        assertEquals("{\"tiles\":true}", Horn.accessCache("map_cloud_config"));

        app.getSharedPreferences(Horn.LOCAL_CONFIG_FILE, Context.MODE_PRIVATE).edit()
                .putString("map_cloud_config", "{\"tiles\":false}").commit();
        // The assertions below only hold once the main looper has run the tasks the rewrite
        // posted.
        ShadowLooper.idleMainLooper();

        // Exactly two deliveries in order: the held config at registration, then the rewritten
        // one. A repeated delivery would make the size 3.
        assertEquals(2, received.size());
        assertEquals("{\"tiles\":true}", received.get(0));
        assertEquals("{\"tiles\":false}", received.get(1));
    }
}
