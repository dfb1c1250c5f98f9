package com.meituan.android.common.fingerprint;

import com.meituan.android.common.dfingerprint.MTGlibInterface;
import com.meituan.android.common.fingerprint.provider.FingerprintInfoProvider;
import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.locate.MtLocationCache;

import java.util.Random;

/**
 * Returns the provider's cached location and never asks for a fresh fix.
 */
final class FingerprintManager$$Lambda$37 implements InfoGetter {
    public final FingerprintInfoProvider provider;

    @Override
    public final Object get() {
        FingerprintInfoProvider provider = this.provider;
        // Reports the age of the cached location for about one call in twenty
        if (new Random().nextInt(20) + 1 == 20) {
            MtLocation location = MtLocationCache.getInstance().getLocation("Android-OWL");
            // The reported value is the age of the cached fix in milliseconds, further gated by
            // shouldSample(10).
            if (location != null && FingerprintManager.shouldSample(10)) {
                MTGlibInterface.raptorFakeAPI("owl_location_cache_time", 200, System.currentTimeMillis() - location.getTime());
            }
        }
        return provider.getCachedLocation();
    }

    public FingerprintManager$$Lambda$37(FingerprintInfoProvider provider) {
        this.provider = provider;
    }
}
