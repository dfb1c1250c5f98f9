/*
 * Declares factory overloads that build a MasterLocator from a Context plus different mixes of
 * transport and setup arguments. The transport can be an Apache HttpClient, an OkHttpClient, a
 * retrofit2 RawCall.Factory, or a pair of these. The setup is either a named config with an
 * optional retry count and mode, or an explicit uuid, cityId and mode, with offline seek and
 * downloader hooks available on some overloads. Only the (Context, String, int) overload is not
 * marked deprecated, so new callers should use that one.
 */
package com.meituan.android.common.locate;

import android.content.Context;

import com.meituan.android.common.locate.offline.IOfflineDataDownloader;
import com.meituan.android.common.locate.offline.IOfflineSeek;
import com.meituan.android.common.locate.offline.IOfflineUserDataDownloader;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import okhttp3.OkHttpClient;

import org.apache.http.client.HttpClient;

@Deprecated
public interface MasterLocatorFactory {

    /**
     * Two-argument forms take only a transport and set no config name, retry count or mode.
     */
    @Deprecated
    public MasterLocator createMasterLocator(Context context, HttpClient httpClient);

    @Deprecated
    public MasterLocator createMasterLocator(Context context, OkHttpClient okHttpClient);

    /**
     * This family passes uuid, cityId and mode directly along with an Interceptor rather than
     * naming a config.
     */
    @Deprecated
    public MasterLocator createMasterLocator(Context context, RawCall.Factory rawCallFactory, Interceptor interceptor, String uuid, int cityId, int mode);

    /**
     * Same as the previous overload, plus offline seek, offline data download and offline user
     * data download hooks.
     */
    @Deprecated
    public MasterLocator createMasterLocator(Context context, RawCall.Factory rawCallFactory, Interceptor interceptor, String uuid, int cityId, int mode, IOfflineSeek offlineSeek, IOfflineDataDownloader offlineDataDownloader, IOfflineUserDataDownloader offlineUserDataDownloader);

    /**
     * This family takes a RawCall.Factory and a config name; the next overloads add retryCount,
     * then mode.
     */
    @Deprecated
    public MasterLocator createMasterLocator(Context context, RawCall.Factory rawCallFactory, String configName);

    @Deprecated
    public MasterLocator createMasterLocator(Context context, RawCall.Factory rawCallFactory, String configName, int retryCount);

    @Deprecated
    public MasterLocator createMasterLocator(Context context, RawCall.Factory rawCallFactory, String configName, int retryCount, int mode);

    /**
     * HttpClient-based forms; some also accept a RawCall.Factory alongside the HttpClient.
     */
    @Deprecated
    public MasterLocator createMasterLocator(Context context, HttpClient httpClient, String configName);

    @Deprecated
    public MasterLocator createMasterLocator(Context context, HttpClient httpClient, RawCall.Factory rawCallFactory, String configName);

    /**
     * The only overload without the deprecation mark: it takes no HTTP client, call factory or
     * interceptor, just a config name and retry count.
     */
    public MasterLocator createMasterLocator(Context context, String configName, int retryCount);

    @Deprecated
    public MasterLocator createMasterLocator(Context context, HttpClient httpDelegate, RawCall.Factory rawCallFactory, String configName, int retryCount);

    @Deprecated
    public MasterLocator createMasterLocator(Context context, HttpClient httpDelegate, RawCall.Factory rawCallFactory, String configName, int retryCount, int mode);

    @Deprecated
    public MasterLocator createMasterLocator(Context context, HttpClient httpClient, RawCall.Factory rawCallFactory, Interceptor interceptor, String uuid, int cityId, int mode);

    /**
     * OkHttpClient-based forms follow, mirroring the HttpClient and RawCall.Factory shapes above,
     * including the uuid, cityId and mode form and the offline-hook form.
     */
    @Deprecated
    public MasterLocator createMasterLocator(Context context, OkHttpClient okHttpClient, String configName);

    @Deprecated
    public MasterLocator createMasterLocator(Context context, OkHttpClient okHttpClient, String configName, int retryCount);

    /**
     * Pairs a named config and retry count with the three offline hooks, and has no
     * RawCall.Factory.
     */
    @Deprecated
    public MasterLocator createMasterLocator(Context context, OkHttpClient okHttpClient, String configName, int retryCount, IOfflineSeek offlineSeek, IOfflineDataDownloader offlineDataDownloader, IOfflineUserDataDownloader offlineUserDataDownloader);

    @Deprecated
    public MasterLocator createMasterLocator(Context context, OkHttpClient okHttpClient, RawCall.Factory rawCallFactory, String configName);

    @Deprecated
    public MasterLocator createMasterLocator(Context context, OkHttpClient okHttpClient, RawCall.Factory rawCallFactory, String configName, int retryCount);

    @Deprecated
    public MasterLocator createMasterLocator(Context context, OkHttpClient okHttpClient, RawCall.Factory rawCallFactory, String configName, int retryCount, int mode);

    @Deprecated
    public MasterLocator createMasterLocator(Context context, OkHttpClient okHttpClient, RawCall.Factory rawCallFactory, Interceptor interceptor, String uuid, int cityId, int mode);

    /**
     * The widest form, combining OkHttpClient, RawCall.Factory, Interceptor, uuid, cityId, mode
     * and all three offline hooks.
     */
    @Deprecated
    public MasterLocator createMasterLocator(Context context, OkHttpClient okHttpClient, RawCall.Factory rawCallFactory, Interceptor interceptor, String uuid, int cityId, int mode, IOfflineSeek offlineSeek, IOfflineDataDownloader offlineDataDownloader, IOfflineUserDataDownloader offlineUserDataDownloader);

}
