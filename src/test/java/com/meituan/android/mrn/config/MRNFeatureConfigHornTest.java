/*
 * Registers three feature switches that read fields of one Horn config, then checks that each
 * resolves from that config or from its own default. It then rewrites the config and checks that
 * the values are recomputed from the new JSON rather than kept from the old one.
 */
package com.meituan.android.mrn.config;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.mrn.utils.config.ConfigManager;
import com.meituan.android.mrn.utils.config.ConfigOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MRNFeatureConfigHornTest {

    @Test
    public void featureSwitchFollowsItsHornConfigAndFallsBackToItsDefault() {
        Context context = RuntimeEnvironment.getApplication();
        Horn.init(context);
        context.getSharedPreferences(Horn.LOCAL_CONFIG_FILE, Context.MODE_PRIVATE).edit()
                .putString("mrn_test_switches", "{\"enableFoo\":true,\"limit\":7}").commit();
        ConfigOptions options = ConfigManager.createOptions();
        options.suffix = "";

        MRNFeatureConfigManager.registerConfig("Test.enableFoo", boolean.class, false, "mrn_test_switches", "foo", options);
        MRNFeatureConfigManager.registerConfig("Test.limit", int.class, 3, "mrn_test_switches", "limit", options);
        // The stored JSON has no absent field, so getValue returns the registered default 5.
        MRNFeatureConfigManager.registerConfig("Test.absent", int.class, 5, "mrn_test_switches", "absent", options);
        assertEquals(Boolean.TRUE, MRNFeatureConfigManager.instance.getValue("Test.enableFoo"));
        // The stored JSON has limit 7, which overrides the default 3.
        assertEquals(7, MRNFeatureConfigManager.instance.getValue("Test.limit"));
        assertEquals(5, MRNFeatureConfigManager.instance.getValue("Test.absent"));

        // A new Horn value replaces the cached one.
        context.getSharedPreferences(Horn.LOCAL_CONFIG_FILE, Context.MODE_PRIVATE).edit()
                .putString("mrn_test_switches", "{\"enableFoo\":false}").commit();
        // Lets the main looper run the tasks the rewrite posted, so the cached values are replaced
        // before they are read.
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.FALSE, MRNFeatureConfigManager.instance.getValue("Test.enableFoo"));
        // The new JSON has no limit field, so Test.limit falls back to its default 3 rather than
        // keeping the earlier 7.
        assertEquals(3, MRNFeatureConfigManager.instance.getValue("Test.limit"));
    }
}
