/*
 * Deprecated GeoCoder that routes lookups to the shared GeoRequestImpl held in
 * GeoRequestImpl.Holder.
 */
package com.meituan.android.common.locate;

import android.location.Location;

import com.meituan.android.common.locate.geo.GeoRequestImpl;

import java.io.IOException;
import java.util.Objects;

@Deprecated
public class GeoCoderImpl implements GeoCoder {

    @Deprecated
    @Override
    public final AddressResult getAddress(Location location) throws IOException {
        // Throws NullPointerException if the holder instance is null.
        Objects.requireNonNull(GeoRequestImpl.Holder.INSTANCE);
        return null;
    }

    @Deprecated
    @Override
    public final AddressResult getAddress(MtLocation location) throws IOException {
        // Delegates to the shared request instance; any IOException it throws reaches the caller.
        return GeoRequestImpl.Holder.INSTANCE.getAddress(location);
    }
}
