// Stand-in for MRN's bundle origins: how an installed bundle got onto the device.
package com.meituan.android.mrn.update;

public enum BundleSourceType {
    DOWNLOAD_DEFAULT("default"), DOWNLOAD_LOCAL("local"), DOWNLOAD_OTHER("other"), DOWNLOAD_TAG_HOMEPAGE("homepage");

    public final String typeName;

    BundleSourceType(String typeName) {
        this.typeName = typeName;
    }
}
