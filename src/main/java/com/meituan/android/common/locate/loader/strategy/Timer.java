/*
 * An Instant subclass built with the timer load strategy; it keeps the zero threshold and gives
 * its name as Timer.
 */
package com.meituan.android.common.locate.loader.strategy;

import com.meituan.android.common.locate.LocationLoaderFactory;

public class Timer extends Instant {

    public Timer() {
        super(LocationLoaderFactory.LoadStrategy.timer);
    }

    @Override
    public final String getName() {
        return "Timer";
    }
}
