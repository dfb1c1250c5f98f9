// Stands in for the location core's locator base: running state, the listener, and the type onStart reports.
package com.sankuai.meituan.location.core.locator;

public abstract class AbstractLocator implements Locator {
    public enum LocatorType {
        SYSTEM(0), NLP(1), GMS(2);

        private final int type;

        LocatorType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    protected volatile boolean isRunning;
    protected volatile LocationListener locationListener;
    private volatile int type = -1;

    public abstract int onStart();

    public abstract void onStop();

    @Override
    public void setListener(LocationListener listener) {
        locationListener = listener;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void start() {
        type = onStart();
    }

    @Override
    public void stop() {
        onStop();
    }
}
