// Stands in for the pay router's context given to its managers and loaders.
package com.meituan.android.payrouter.remake.router.context;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.payrouter.remake.manager.RouterObservable;

public interface RouterContext {
    Activity getActivity();

    Context getContext();

    RouterRequest request();

    <T> RouterObservable<T> observable(Class<T> cls);

    String trace();
}
