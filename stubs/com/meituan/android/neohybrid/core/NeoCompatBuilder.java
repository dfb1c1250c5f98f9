// Stands in for NeoHybrid's builder of a container instance: it picks the delegate type NeoCompat is made with.
package com.meituan.android.neohybrid.core;

public class NeoCompatBuilder {
    public NeoCompatDelegateType delegateType = NeoCompatDelegateType.BASE;

    public NeoCompat build() {
        return new NeoCompat(delegateType);
    }
}
