// Stand-in for the location SDK's fusion settings (remote config of the maker): the built-in defaults.
package com.sankuai.meituan.location.core.config;

public class FusionLocationConfig {
    private static final FusionLocationConfig INSTANCE = new FusionLocationConfig();

    public static FusionLocationConfig getInstance() {
        return INSTANCE;
    }

    public long getTimeWindowDuration() {
        return 10_000L;
    }

    public boolean isOpenChoosePointStrategy() {
        return true;
    }

    public boolean isOpenFilteringStrategy() {
        return true;
    }

    public long getLocationGeneralDelayTimeThreshold() {
        return 3_000L;
    }

    public int getMarsLocationDelayByAccThreshold() {
        return 100;
    }

    public int getGearsIndoorLocationDelayByAccThreshold() {
        return 200;
    }

    public int getGearsOutdoorLocationDelayByAccThreshold() {
        return 100;
    }

    public boolean isOpenModifyAccStrategy() {
        return true;
    }

    public double getModifyAccSpeedVarianceThreshold() {
        return 25.0;
    }

    public double getModifyAccSpeedMaxMeanDiffThreshold() {
        return 10.0;
    }

    public double getModifyAccUpperBound() {
        return 500.0;
    }

    public double getExponentialDecayInitialValue() {
        return 3.0;
    }

    public boolean getStartOptimizedVer() {
        return true;
    }

    public boolean isUploadLocInfo() {
        return false;
    }

    public boolean isSmartCloseGnssStatus() {
        return true;
    }

    public boolean isUploadLogan() {
        return false;
    }

    public boolean isUploadSniffer() {
        return false;
    }

    public double getIndoorGnssScore() {
        return 3.0;
    }

    public double getOutdoorGnssScore() {
        return 4.5;
    }

    public int getGearsFilterByAcc() {
        return 1000;
    }

    public double getStaticGearsSpeedLimit() {
        return 15.0;
    }

    public double getStaticGpsSpeedLimit() {
        return 20.0;
    }

    public double getIndoorKfUpdateAndObserveDistanceThreshold() {
        return 200.0;
    }

    public double getOutdoorKfUpdateAndObserveDistanceThreshold() {
        return 500.0;
    }

    public int getContinuousFilterPointNum() {
        return 60;
    }

    public long getMaxFilterTime() {
        return 60_000L;
    }
}
