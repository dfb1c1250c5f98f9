// Stand-in for the passport SDK's plugin registry: holds the hooks the app installs at start.
package com.meituan.passport.plugins;

public class PassportPlugins {
    private static final PassportPlugins INSTANCE = new PassportPlugins();

    public OperatorHook operatorHook;
    public MobileOperatorHook mobileOperatorHook;
    public TelecomOperatorHook telecomOperatorHook;
    public UnicomOperatorHookV2 unicomOperatorHook;
    private FingerPrintHook fingerPrintHook;
    private LocationHook locationHook;
    private KNBHook knbHook;
    /** The third-party sign-in hook; the first one registered stays. */
    public final java.util.concurrent.atomic.AtomicReference<OAuthHook> oAuthHookRef = new java.util.concurrent.atomic.AtomicReference<>();

    private AbTestHook abTestHook = new AbTestHook();
    /** The host's current-carrier source; null when the host registers none. */
    public CurrentOperatorProvider operatorProvider;

    /** Names the carrier of the SIM in use ("china_mobile", "china_telecom", "china_unicom" or ""). */
    public interface CurrentOperatorProvider {
        String getOperator();

        /** The carrier sign-in app id the host hands in. */
        String getAppId();
    }

    public void setAbTestHook(AbTestHook hook) {
        abTestHook = hook;
    }

    /** The host's China Mobile hook; a default (enabled) one when the host registers none. */
    public MobileOperatorHook getChinaMobileHook() {
        MobileOperatorHook hook = getMobileOperatorHook();
        return hook != null ? hook : new MobileOperatorHook() {
        };
    }

    public AbTestHook getAbTestHook() {
        return abTestHook;
    }

    public static PassportPlugins getInstance() {
        return INSTANCE;
    }

    public static PassportPlugins c() {
        return INSTANCE;
    }

    public void j(FingerPrintHook hook) {
        fingerPrintHook = hook;
    }

    public void setFingerPrintHook(FingerPrintHook hook) {
        j(hook);
    }

    public FingerPrintHook getFingerPrintHook() {
        return fingerPrintHook;
    }

    public void m(LocationHook hook) {
        locationHook = hook;
    }

    public void setLocationHook(LocationHook hook) {
        m(hook);
    }

    public LocationHook getLocationHook() {
        return locationHook;
    }

    public void l(KNBHook hook) {
        knbHook = hook;
    }

    public void setKNBHook(KNBHook hook) {
        l(hook);
    }

    public KNBHook getKNBHook() {
        return knbHook;
    }

    public void registerMobileOperatorHook(MobileOperatorHook hook) {
        mobileOperatorHook = hook;
    }

    public void registerTelecomOperatorHook(TelecomOperatorHook hook) {
        telecomOperatorHook = hook;
    }

    public void registerUnicomOperatorHookV2(UnicomOperatorHookV2 hook) {
        unicomOperatorHook = hook;
    }

    public MobileOperatorHook getMobileOperatorHook() {
        return mobileOperatorHook;
    }

    private EnvironmentHook environmentHook = new EnvironmentHook();

    public EnvironmentHook getEnvironmentHook() {
        return environmentHook;
    }

    public EnvironmentHook getEnvironmentPlugin() {
        return environmentHook;
    }

    private RestAdapterHook restAdapterHook;

    public void p(RestAdapterHook hook) {
        restAdapterHook = hook;
    }

    public void setRestAdapterHook(RestAdapterHook hook) {
        p(hook);
    }

    public RestAdapterHook getRestAdapterHook() {
        return restAdapterHook;
    }

    private ImageDownloadHook imageDownloadHook;

    public void k(ImageDownloadHook hook) {
        imageDownloadHook = hook;
    }

    public void setImageDownloadHook(ImageDownloadHook hook) {
        k(hook);
    }

    public ImageDownloadHook getImageDownloadHook() {
        return imageDownloadHook;
    }

    public ImageDownloadHook getImageDownloader() {
        return imageDownloadHook;
    }

    private volatile NetEnvHook netEnvHook = new NetEnvHook();

    public void setNetEnvHook(NetEnvHook hook) {
        if (hook != null) {
            netEnvHook = hook;
        }
    }

    public NetEnvHook getNetEnvHook() {
        return netEnvHook;
    }
}
