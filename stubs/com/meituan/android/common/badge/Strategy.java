// Stands in for the badge SDK's collection strategy: the report level and the debug switch.
package com.meituan.android.common.badge;

public final class Strategy {
    public int level;
    public boolean debug;

    public static final class Builder {
        public final Strategy strategy = new Strategy();

        public Strategy build() {
            Strategy built = new Strategy();
            built.level = strategy.level;
            built.debug = strategy.debug;
            return built;
        }
    }
}
