package com.meituan.cronet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.meituan.cronet.config.ConfigBean;
import com.meituan.cronet.config.CronetConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CronetLibraryLoaderTest {
    @After
    public void reset() {
        CronetLibraryLoader.loaded = false;
        CronetLibraryLoader.appContext = null;
        CronetConfig.config = null;
        CronetConfig.cachedConfig.set(null);
        CronetConfig.initState = 0;
    }

    // A device without the Cronet library (neither delivered nor preset): the load fails with
    // state 7 and stays unloaded, so the next call tries the whole load again.
    @Test
    public void missingLibraryFailsWithStateSevenAndIsRetried() {
        ConfigBean bean = new ConfigBean();
        bean.useDynSo = true;
        CronetConfig.config = bean;
        CronetConfig.cachedConfig.set(bean);

        CronetLibraryLoader.init(RuntimeEnvironment.getApplication());
        assertFalse(CronetLibraryLoader.loaded);
        assertEquals(7, CronetConfig.initState);

        CronetConfig.initState = 0;
        CronetLibraryLoader.loadCronet();
        assertFalse(CronetLibraryLoader.loaded);
        assertEquals(7, CronetConfig.initState);
    }
}
