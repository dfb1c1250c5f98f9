/*
 * Fragment loader whose final load override is empty, so loading through it has no effect and
 * subclasses cannot change that.
 */
package com.meituan.android.payrouter.remake.modules.load;

import com.meituan.android.payrouter.remake.modules.load.data.LoadData;
import com.meituan.android.payrouter.remake.router.context.RouterContext;

public class FragmentLoader extends AbstractLoader
{
    public FragmentLoader(RouterContext context)
    {
        super(context);
    }

    @Override
    public final void load(LoadData data)
    {

    }
}
