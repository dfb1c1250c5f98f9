/*
 * An Instant strategy built with the navi_instant load strategy. It keeps the zero threshold and
 * gives its name as NaviInstant.
 */
package com.meituan.android.common.locate.loader.strategy;

import com.meituan.android.common.locate.LocationLoaderFactory;

public class NaviInstant extends Instant {

    public NaviInstant() {
        super(LocationLoaderFactory.LoadStrategy.navi_instant);
    }

    @Override
    public final String getName() {
        return "NaviInstant";
    }
}
