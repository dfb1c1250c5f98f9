/*
 * Reading the static defaultController field forces CIPSMetricsContext to be initialized; Builder
 * simply creates one environment.
 */
package com.meituan.android.cipstorage;

public class CIPSMEnvironment {
    public CIPSMEnvironment() {
        ICIPSStrategyController.Default controller = CIPSMetricsContext.defaultController;
    }

    public static final class Builder {
        public Builder() {
            new CIPSMEnvironment();
        }
    }
}
