/*
 * Looks up debug-status providers through ServiceLoader under one shared key and delegates to the
 * first one found. checkDebug calls its isDebug, and throwIfDebug hands it a throwable through
 * throwExceptionIfDebug. checkDebug returns as soon as the lookup throws, whereas throwIfDebug
 * carries on with providers left null. Both methods skip the call when the list is empty or its
 * first entry is null.
 */
package com.meituan.passport.utils;

import com.meituan.passport.api.IPassportProvider;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public class DebugUtil {

    public  static void checkDebug(){
        List<IPassportProvider> providers;
        try {
            providers = ServiceLoader.getServiceInstances(IPassportProvider.class, "passport.status.debug", null);
        }catch (Exception e){
            return;
        }
        if (!CollectionUtils.isNullOrEmpty(providers) && providers.size() > 0){
            // Only the first provider counts; any others in the list are ignored.
            IPassportProvider provider = providers.get(0);
            if (provider != null){
                provider.isDebug();
            }
        }
    }

    public static void throwIfDebug(Throwable tr){
        List<IPassportProvider> providers = null;
        try {
            // Uses the same key as checkDebug, so both methods reach the same provider.
            providers = ServiceLoader.getServiceInstances(IPassportProvider.class, "passport.status.debug", null);
        }catch (Exception e){
            // lookup failed: continue without providers
        }
        if (!CollectionUtils.isNullOrEmpty(providers) && providers.size() > 0){
            IPassportProvider provider = providers.get(0);
            if (provider != null){
                // The provider decides whether to throw tr; if it does, the exception propagates
                // to this method's caller.
                provider.throwExceptionIfDebug(tr);
            }
        }
    }
}
