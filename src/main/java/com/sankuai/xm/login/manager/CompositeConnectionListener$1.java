package com.sankuai.xm.login.manager;

class CompositeConnectionListener$1
    implements com.sankuai.xm.base.util.CollectionUtils.EachCallback
{
    public final int status;

    @Override
    public final boolean run(Object obj)
    {
        ((IConnectionListener)obj).onStatusChanged(status);
        // Every listener gets the same status, and run always returns false.
        return false;
    }

    public CompositeConnectionListener$1(int newStatus)
    {
        status = newStatus;
    }
}
