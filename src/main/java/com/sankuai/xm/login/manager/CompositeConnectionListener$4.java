package com.sankuai.xm.login.manager;

import com.sankuai.xm.login.beans.AuthResult;

class CompositeConnectionListener$4
    implements com.sankuai.xm.base.util.CollectionUtils.EachCallback
{
    public final AuthResult result;

    @Override
    public final boolean run(Object obj)
    {
        ((IConnectionListener)obj).onAuth(result);
        return false;
    }

    public CompositeConnectionListener$4(AuthResult authResult)
    {
        // All listeners share this one AuthResult instance, so a change by one is visible to the
        // next.
        result = authResult;
    }
}
