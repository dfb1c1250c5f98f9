// Stands in for the IM SDK's connection listener that asks its access rule before it hears data or connection states.
package com.sankuai.xm.login.manager;

public abstract class AccessConnListener {
    public abstract boolean allowAccessData(int dataType);

    public abstract boolean allowAccessConnectStatus(int status);
}
