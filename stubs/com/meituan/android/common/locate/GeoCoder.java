// Stands in for the legacy locate SDK's reverse-geocoder contract (SDK class not in the first commit).
package com.meituan.android.common.locate;

import android.location.Location;

import java.io.IOException;

public interface GeoCoder {
    AddressResult getAddress(Location location) throws IOException;

    AddressResult getAddress(MtLocation location) throws IOException;
}
