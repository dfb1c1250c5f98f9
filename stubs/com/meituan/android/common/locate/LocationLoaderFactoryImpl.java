// Stands in for the legacy locate SDK's loader factory: loaders over the given MasterLocator, as the privacy SDK's
// wrapper makes them.
package com.meituan.android.common.locate;

import com.meituan.android.privacy.locate.MtLocationLoaderWrapper;

public class LocationLoaderFactoryImpl extends MtLocationLoaderWrapper implements LocationLoaderFactory {
    public LocationLoaderFactoryImpl(MasterLocator masterLocator) {
        super("biz_default", masterLocator, null);
    }
}
