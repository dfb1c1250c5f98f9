package com.sankuai.xm.login.manager;

class CompositeConnectionListener$3
    implements com.sankuai.xm.base.util.CollectionUtils.EachCallback
{
    public final int status;

    @Override
    public final boolean run(Object obj)
    {
        obj = (IConnectionListener)obj;
        // Only listeners that also implement ConnectionListener receive onTimeout; others are
        // skipped.
        if (obj instanceof ConnectionListener)
        {
            ((ConnectionListener)obj).onTimeout(status);
        }
        return false;
    }

    public CompositeConnectionListener$3(int newStatus)
    {
        status = newStatus;
    }
}
