// Stand-in for the log-report switcher's start parameters: the app id, union id and debug flag it is given.
package com.dianping.logreportswitcher;

public interface IInitParameter {
    boolean isDebug();

    String getAppId();

    String getUnionId();
}
