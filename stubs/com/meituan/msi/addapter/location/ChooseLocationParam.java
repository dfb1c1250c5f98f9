// Stand-in for MSI's chooseLocation request.
package com.meituan.msi.addapter.location;

public class ChooseLocationParam {
    public Double latitude;
    public Double longitude;

    /** Both coordinates given and in range. */
    public boolean isValid() {
        return latitude != null && longitude != null && Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180;
    }
}
