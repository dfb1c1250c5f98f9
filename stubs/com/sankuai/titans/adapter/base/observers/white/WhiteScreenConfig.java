// Stand-in for Titans' white-screen check config (remote config): local defaults, check off unless forced.
package com.sankuai.titans.adapter.base.observers.white;

public class WhiteScreenConfig {
    public boolean whiteScreenDetectionSwitch;
    public double detectionWaitTime = 5.0;
    public double idleWaitingTime = 3.0;
    public double screenShotScale = 0.25;
    public double whiteRatio = 0.95;

    public static WhiteScreenConfig get() {
        return new WhiteScreenConfig();
    }

    public static void init() {
    }

    public void setWhiteScreenDetectionSwitch(boolean on) {
        whiteScreenDetectionSwitch = on;
    }
}
