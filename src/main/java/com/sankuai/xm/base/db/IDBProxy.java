/*
 * Per-user database access: open, close, clean or switch by uid with asynchronous callbacks, while
 * execute submits a DBRunnable and reports acceptance.
 */
package com.sankuai.xm.base.db;

import com.sankuai.xm.base.callback.Callback;

public interface IDBProxy {

    void openDB(final String uid, final Callback<Boolean> callback);

    void closeDB(final Callback<Void> callback);

    void cleanDB(final Callback<Void> callback);

    void switchDB(final String uid, final Callback<Boolean> callback);

    boolean execute(DBRunnable runnable);
}
