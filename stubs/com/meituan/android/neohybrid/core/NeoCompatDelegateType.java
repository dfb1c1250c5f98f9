// Stands in for NeoHybrid's choice of container delegate; NeoCompat picks the delegate by ordinal.
package com.meituan.android.neohybrid.core;

public enum NeoCompatDelegateType {
    BASE, NSR, PRELOAD
}
