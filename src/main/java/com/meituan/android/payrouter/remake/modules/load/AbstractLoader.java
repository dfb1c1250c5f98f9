/*
 * Base for loaders that share one RouterContext and take LoadData through load, which does nothing
 * unless a subclass overrides it; the restore and destroy hooks are final and empty, so subclasses
 * cannot add lifecycle behaviour.
 */
package com.meituan.android.payrouter.remake.modules.load;

import android.os.Bundle;

import com.meituan.android.payrouter.remake.base.OnDestroy;
import com.meituan.android.payrouter.remake.base.Restorable;
import com.meituan.android.payrouter.remake.modules.load.data.LoadData;
import com.meituan.android.payrouter.remake.router.context.RouterContext;

/**
 * 抽象加载器. <br>
 */
public abstract class AbstractLoader implements Restorable, OnDestroy
{
    public final RouterContext context;

    public AbstractLoader(RouterContext context)
    {
        this.context = context;
    }

    public void load(LoadData data)
    {
    }

    @Override
    final public void onCreate(Bundle savedInstanceState)
    {
    }

    @Override
    final public void onSaveInstanceState(Bundle outState)
    {

    }

    @Override
    final public void onDestroy()
    {

    }
}
