package com.sankuai.xm.login.manager;

class CompositeConnectionListener$2
    implements com.sankuai.xm.base.util.CollectionUtils.EachCallback
{
    public final int type;
    public final byte[] data;

    @Override
    public final boolean run(Object obj)
    {
        ((IConnectionListener)obj).onData(type, data);
        return false;
    }

    public CompositeConnectionListener$2(int dataType, byte[] content)
    {
        type = dataType;
        // This keeps the caller's array reference, so one listener's changes are seen by later
        // listeners.
        data = content;
    }
}
