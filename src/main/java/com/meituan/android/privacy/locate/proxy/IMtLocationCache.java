/*
 * Contract for reading the last known location for a bid, plus an init step. The implementation's
 * Sync and Enhance reads may refresh the cache first.
 */
package com.meituan.android.privacy.locate.proxy;

import android.content.Context;

import com.meituan.android.common.locate.MtLocation;

public interface IMtLocationCache {
    MtLocation getEnhanceLastKnowLocation(String bid, Context context);


    MtLocation getLastKnownLocation(String bid);


    MtLocation getLastKnownLocationSync(String bid, Context context);

    void init(final Context context);
}
