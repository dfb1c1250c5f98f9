// Stands in for the IM SDK's access rule of signed-in (not visitor) users: every kind of data and connection state.
package com.sankuai.xm.base;

public class NotVisitorAccess implements IAccess {
    @Override
    public boolean allowAccessData(int dataType) {
        return true;
    }

    @Override
    public boolean allowAccessConnectStatus(int status) {
        return true;
    }
}
