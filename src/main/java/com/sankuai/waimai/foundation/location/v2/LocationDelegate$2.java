package com.sankuai.waimai.foundation.location.v2;

import java.util.Objects;

class LocationDelegate$2 implements Runnable {
    public LocationDelegate delegate;

    @Override
    public final void run() {
        // Throws NullPointerException at once if no delegate was assigned.
        Objects.requireNonNull(this.delegate);
        throw null;
    }
}
