/*
 * Defines an initial state value and a loader listener that receives a finished location load as
 * an MtLocation and reads that value.
 */
package com.sankuai.waimai.foundation.location.v2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;

import com.meituan.android.common.locate.MtLocation;

class IntervalLocateDelegate {
    /**
     * Because it is assigned in the static initializer, this is not a compile-time constant, and
     * its value is read at run time.
     */
    public static final int INITIAL_STATE;

    static {
        INITIAL_STATE = 0;
        IntervalLocateDelegate.class.hashCode();
    }

    public IntervalLocateDelegate() {
    }

    static class LocationLoadCompleteListener implements Loader.OnLoadCompleteListener {
        @Override
        public final void onLoadComplete(@NonNull Loader loader, @Nullable Object obj) {
            MtLocation mtLocation = (MtLocation) obj;
            int initialState = IntervalLocateDelegate.INITIAL_STATE;
            throw null;
        }
    }
}
