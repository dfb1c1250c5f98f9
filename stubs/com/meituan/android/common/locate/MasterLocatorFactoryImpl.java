// Stands in for the legacy locate SDK's locator factory: whatever HTTP client, config name or offline hooks a
// caller passes (they fed the SDK's geolocation server, which is not rebuilt), every caller shares the one
// MasterLocator that follows the host's LocationManager.
package com.meituan.android.common.locate;

import android.content.Context;

import com.meituan.android.common.locate.offline.IOfflineDataDownloader;
import com.meituan.android.common.locate.offline.IOfflineSeek;
import com.meituan.android.common.locate.offline.IOfflineUserDataDownloader;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import okhttp3.OkHttpClient;

import org.apache.http.client.HttpClient;

public class MasterLocatorFactoryImpl implements MasterLocatorFactory {
    private static volatile MasterLocator masterLocator;

    /** The locator made so far, or null before any caller made one. */
    public static MasterLocator getMasterLocator() {
        return masterLocator;
    }

    private static synchronized MasterLocator locator(Context context) {
        if (masterLocator == null) {
            masterLocator = new MasterLocator(context);
        }
        return masterLocator;
    }

    @Override
    public MasterLocator createMasterLocator(Context context, HttpClient httpClient) {
        return locator(context);
    }

    @Override
    public MasterLocator createMasterLocator(Context context, OkHttpClient okHttpClient) {
        return locator(context);
    }

    @Override
    public MasterLocator createMasterLocator(Context context, RawCall.Factory rawCallFactory, Interceptor interceptor, String uuid, int cityId, int mode) {
        return locator(context);
    }

    @Override
    public MasterLocator createMasterLocator(Context context, RawCall.Factory rawCallFactory, Interceptor interceptor, String uuid, int cityId, int mode, IOfflineSeek offlineSeek, IOfflineDataDownloader offlineDataDownloader, IOfflineUserDataDownloader offlineUserDataDownloader) {
        return locator(context);
    }

    @Override
    public MasterLocator createMasterLocator(Context context, RawCall.Factory rawCallFactory, String configName) {
        return locator(context);
    }

    @Override
    public MasterLocator createMasterLocator(Context context, RawCall.Factory rawCallFactory, String configName, int retryCount) {
        return locator(context);
    }

    @Override
    public MasterLocator createMasterLocator(Context context, RawCall.Factory rawCallFactory, String configName, int retryCount, int mode) {
        return locator(context);
    }

    @Override
    public MasterLocator createMasterLocator(Context context, HttpClient httpClient, String configName) {
        return locator(context);
    }

    @Override
    public MasterLocator createMasterLocator(Context context, HttpClient httpClient, RawCall.Factory rawCallFactory, String configName) {
        return locator(context);
    }

    @Override
    public MasterLocator createMasterLocator(Context context, String configName, int retryCount) {
        return locator(context);
    }

    @Override
    public MasterLocator createMasterLocator(Context context, HttpClient httpDelegate, RawCall.Factory rawCallFactory, String configName, int retryCount) {
        return locator(context);
    }

    @Override
    public MasterLocator createMasterLocator(Context context, HttpClient httpDelegate, RawCall.Factory rawCallFactory, String configName, int retryCount, int mode) {
        return locator(context);
    }

    @Override
    public MasterLocator createMasterLocator(Context context, HttpClient httpClient, RawCall.Factory rawCallFactory, Interceptor interceptor, String uuid, int cityId, int mode) {
        return locator(context);
    }

    @Override
    public MasterLocator createMasterLocator(Context context, OkHttpClient okHttpClient, String configName) {
        return locator(context);
    }

    @Override
    public MasterLocator createMasterLocator(Context context, OkHttpClient okHttpClient, String configName, int retryCount) {
        // The location manager passes its auth key here; the collector reads it back.
        com.meituan.android.common.locate.provider.DeviceInfo2.authKey = configName;
        return locator(context);
    }

    @Override
    public MasterLocator createMasterLocator(Context context, OkHttpClient okHttpClient, String configName, int retryCount, IOfflineSeek offlineSeek, IOfflineDataDownloader offlineDataDownloader, IOfflineUserDataDownloader offlineUserDataDownloader) {
        return locator(context);
    }

    @Override
    public MasterLocator createMasterLocator(Context context, OkHttpClient okHttpClient, RawCall.Factory rawCallFactory, String configName) {
        return locator(context);
    }

    @Override
    public MasterLocator createMasterLocator(Context context, OkHttpClient okHttpClient, RawCall.Factory rawCallFactory, String configName, int retryCount) {
        return locator(context);
    }

    @Override
    public MasterLocator createMasterLocator(Context context, OkHttpClient okHttpClient, RawCall.Factory rawCallFactory, String configName, int retryCount, int mode) {
        return locator(context);
    }

    @Override
    public MasterLocator createMasterLocator(Context context, OkHttpClient okHttpClient, RawCall.Factory rawCallFactory, Interceptor interceptor, String uuid, int cityId, int mode) {
        return locator(context);
    }

    @Override
    public MasterLocator createMasterLocator(Context context, OkHttpClient okHttpClient, RawCall.Factory rawCallFactory, Interceptor interceptor, String uuid, int cityId, int mode, IOfflineSeek offlineSeek, IOfflineDataDownloader offlineDataDownloader, IOfflineUserDataDownloader offlineUserDataDownloader) {
        return locator(context);
    }
}
