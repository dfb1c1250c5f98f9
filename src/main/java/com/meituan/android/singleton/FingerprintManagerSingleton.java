/*
 * Lazily builds one FingerprintManager from the global context and a new
 * GroupFingerprintInfoProvider. The provider field is volatile and not final, so it can be
 * replaced. getFingerprintManager asks whichever provider is current, and a replacement provider
 * creates its own manager.
 */
package com.meituan.android.singleton;

import android.content.Context;

import com.meituan.android.common.fingerprint.FingerprintManager;
import com.sankuai.meituan.fingerprint.GroupFingerprintInfoProvider;

import org.apache.http.client.HttpClient;

public class FingerprintManagerSingleton {
    public static volatile LazySingletonProvider<FingerprintManager> fingerprintManagerProvider = new LazySingletonProvider<FingerprintManager>() {
        @Override
        public final FingerprintManager create() {
            Context context = ContextSingleton.context;
            GroupFingerprintInfoProvider infoProvider = new GroupFingerprintInfoProvider();
            // Read only to initialise the default HTTP client holder.
            HttpClient httpClient = HttpClientSingleton.DefaultSingletonHolder.httpClient;
            return new FingerprintManager(context, infoProvider);
        }
    };

    public static FingerprintManager getFingerprintManager() {
        return fingerprintManagerProvider.get();
    }
}
