// Stands in for the IM SDK's access rule: which data and connection states a listener may see.
package com.sankuai.xm.base;

public interface IAccess {
    boolean allowAccessData(int dataType);

    boolean allowAccessConnectStatus(int status);
}
