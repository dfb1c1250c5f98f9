/*
 * A Producer with no side effects that always returns Boolean true.
 */
package com.meituan.android.mtc.utils;

final class TrueProducer implements MTCRxScheduledExecutor.Producer<Object> {
    @Override
    public Object produce() {
        return true;
    }
}
