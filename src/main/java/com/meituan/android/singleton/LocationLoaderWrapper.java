/*
 * Subclasses the location loader wrapper so that each loader it creates uses a fixed strategy.
 * createLoader and createDefaultLoader use the normal strategy. createLoaderOnLooper uses the
 * cache strategy and supplies a default config when none is given.
 */
package com.meituan.android.singleton;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.loader.content.Loader;

import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationLoaderFactory.LoadStrategy;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.privacy.locate.MtLocationLoaderWrapper;

public class LocationLoaderWrapper extends MtLocationLoaderWrapper {
    public LocationLoaderWrapper(String str, MasterLocator masterLocator) {
        super(str, masterLocator, null);
    }

    @Override
    @Nullable
    public final Loader<MtLocation> createLoader(Context context, LoadStrategy loadStrategy, LoadConfig loadConfig) {
        // The caller's strategy is ignored. The config is passed on unchanged even when it is
        // null, unlike in createLoaderOnLooper.
        return super.createLoader(context, LoadStrategy.normal, loadConfig);
    }

    @Nullable
    @Override
    public final Loader<MtLocation> createLoaderOnLooper(Context context, LoadStrategy loadStrategy, LoadConfig loadConfig, Looper looper) {
        loadStrategy = LoadStrategy.useCache;
        // Only a null config gets the default timeout of 15000 and the business id biz_default. A
        // config that is given is used as it is, even if it lacks those keys.
        if (loadConfig == null) {
            LoadConfigImpl defaultConfig = new LoadConfigImpl();
            defaultConfig.set("locationTimeout", "15000");
            defaultConfig.set("business_id", "biz_default");
            loadConfig = defaultConfig;
        }
        return super.createLoaderOnLooper(context, loadStrategy, loadConfig, looper);
    }

    @Nullable
    @Override
    public final Loader createDefaultLoader(Context context) {
        LoadStrategy loadStrategy = LoadStrategy.normal;
        LoadConfigImpl loadConfigImpl = new LoadConfigImpl();
        loadConfigImpl.set("locationTimeout", "15000");
        loadConfigImpl.set("business_id", "biz_default");
        // Goes to the base createLoader directly, with the same defaults that createLoaderOnLooper
        // uses for a null config.
        return super.createLoader(context, loadStrategy, loadConfigImpl);
    }
}
