package com.sankuai.xm.login.manager;

class CompositeConnectionListener$5
    implements com.sankuai.xm.base.util.CollectionUtils.EachCallback
{
    public final boolean forceLogoff;

    @Override
    public final boolean run(Object obj)
    {
        ((IConnectionListener)obj).onLogoff(forceLogoff);
        // Every listener gets the same flag, and run always returns false.
        return false;
    }

    public CompositeConnectionListener$5(boolean force)
    {
        forceLogoff = force;
    }
}
