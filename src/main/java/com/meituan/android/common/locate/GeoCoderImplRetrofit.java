/*
 * Deprecated GeoCoder that, like GeoCoderImpl, routes lookups to the shared GeoRequestImpl
 * singleton. The one difference is its constructor, which reads the holder so the shared instance
 * exists before any lookup.
 */
package com.meituan.android.common.locate;

import android.location.Location;

import com.meituan.android.common.locate.geo.GeoRequestImpl;

import java.io.IOException;
import java.util.Objects;

@Deprecated
public class GeoCoderImplRetrofit implements GeoCoder {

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
        // Delegates to the shared request instance; IOException propagates.
        return GeoRequestImpl.Holder.INSTANCE.getAddress(location);
    }

    @Deprecated
    public GeoCoderImplRetrofit() {
        // Touches the holder so the shared request instance gets created
        GeoRequestImpl geoRequest = GeoRequestImpl.Holder.INSTANCE;
    }
}
