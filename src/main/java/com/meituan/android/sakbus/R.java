package com.meituan.android.sakbus;

public final class R {
    public static final class id {
        public static final int bus_component_context_id = 2131362061;
        public static final int bus_component_id = 2131362062;
    }
}
