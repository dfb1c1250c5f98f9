// Stands in for the log-report switcher's init parameters.
package com.dianping.logreportswitcher;

public interface IInitParameter {
    boolean isDebug();

    String getAppId();

    String getUnionId();
}
