package com.sankuai.waimai.foundation.location.v2;

class IntervalLocateDelegate {
    /**
     * Assigned in the static block, so reading it initializes this class.
     */
    public static final int INITIAL_STATE;

    static {
        INITIAL_STATE = 0;
        IntervalLocateDelegate.class.hashCode();
    }

    public IntervalLocateDelegate() {
    }
}
