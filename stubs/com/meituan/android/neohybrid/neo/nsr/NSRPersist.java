// Stands in for NeoHybrid's NSR page keeper: it holds a container built ahead of its page so the view and load can start early.
package com.meituan.android.neohybrid.neo.nsr;

import com.meituan.android.neohybrid.core.NeoCompat;
import com.meituan.android.neohybrid.core.NeoCompatDelegateType;

public class NSRPersist {
    public final NeoCompat neoCompat;
    public final NeoCompat page;

    public NSRPersist() {
        this.neoCompat = new NeoCompat(NeoCompatDelegateType.NSR);
        this.page = neoCompat;
    }
}
