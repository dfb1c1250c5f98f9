/*
 * A deprecated variant of Normal. Both of its constructors set the inherited threshold to zero,
 * and subclasses pass their own load strategy through the second constructor.
 */
package com.meituan.android.common.locate.loader.strategy;

import com.meituan.android.common.locate.LocationLoaderFactory;

@Deprecated
public class Instant extends Normal {

    public Instant() {
        super(LocationLoaderFactory.LoadStrategy.instant);
        this.threshold = 0;
    }

    public Instant(LocationLoaderFactory.LoadStrategy loadStrategy) {
        super(loadStrategy);
        this.threshold = 0;
    }

    @Override
    public String getName() {
        return "Instant";
    }
}
