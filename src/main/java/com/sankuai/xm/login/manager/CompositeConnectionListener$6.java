package com.sankuai.xm.login.manager;

class CompositeConnectionListener$6
    implements com.sankuai.xm.base.util.CollectionUtils.EachCallback
{
    public final long uid;
    public final int platform;

    @Override
    public final boolean run(Object obj)
    {
        ((IConnectionListener)obj).onKickedOut(uid, platform);
        return false;
    }

    public CompositeConnectionListener$6(long kickedUid, int kickedPlatform)
    {
        uid = kickedUid;
        // Every listener is told about the same uid and platform pair.
        platform = kickedPlatform;
    }
}
