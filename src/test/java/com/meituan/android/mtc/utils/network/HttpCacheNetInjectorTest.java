/*
 * Checks that HttpCacheNetInjector.onOkHttpBuild gives the OkHttp builder the same Dispatcher
 * instance that MTCNetInjector holds. The provider's context is a shared singleton field, so it is
 * swapped for the test application and restored in finally.
 */
package com.meituan.android.mtc.utils.network;

import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import com.meituan.android.mtc.MTCContextProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpCacheNetInjectorTest {
    @Test
    public void httpCacheClientIsBuiltWithTheSharedDispatcher() {
        Context before = MTCContextProvider.getInstance().context;
        MTCContextProvider.getInstance().context = RuntimeEnvironment.getApplication();
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            new HttpCacheNetInjector().onOkHttpBuild(builder);
            // assertSame compares identity, so a separate Dispatcher with equal settings would
            // still fail.
            assertSame(MTCNetInjector.getDispatcher(MTCNetInjector.instance), builder.build().dispatcher());
        } finally {
            MTCContextProvider.getInstance().context = before;
        }
    }
}
