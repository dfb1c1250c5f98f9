/*
 * Holds two locations, a primary and a secondary, as public mutable fields.
 */
package com.meituan.android.common.locate.fusionlocation.bean;

import com.meituan.android.common.locate.MtLocation;

public class LocationPair {
    public MtLocation primary;
    public MtLocation secondary;
}
