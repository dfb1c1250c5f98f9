// Stands in for the IM SDK's base database front: runs database work on its executor.
package com.sankuai.xm.base.db;

import com.sankuai.xm.base.callback.Callback;

public abstract class BaseDBProxy {
    public abstract void execute(Runnable task, Callback<Void> callback);
}
