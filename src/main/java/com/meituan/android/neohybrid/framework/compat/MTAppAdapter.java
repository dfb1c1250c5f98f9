/*
 * App adapter that must receive its environment provider and loader config through init before it
 * is passed to Neo.init, as BaseCompat does.
 */
package com.meituan.android.neohybrid.framework.compat;

import com.meituan.android.neohybrid.protocol.app.AppAdapter;
import com.meituan.android.neohybrid.protocol.app.AppEnvProvider;
import com.meituan.android.neohybrid.protocol.app.AppLoaderConfig;

public interface MTAppAdapter extends AppAdapter {
    void init(AppEnvProvider envProvider, AppLoaderConfig loaderConfig);
}
