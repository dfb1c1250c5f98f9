/*
 * Receives the outcome of an asynchronous resource load and hands it to the thread blocked in
 * DDLoaderWrapper.loadResource. It writes the local file path, or an empty string on failure or
 * missing data, into the shared one-element array. It then notifies a waiter on the shared lock.
 * The slot is non-null after either callback, which is what ends the waiter's loop.
 */
package com.meituan.android.edfu.resource;

import androidx.annotation.Nullable;

import com.meituan.android.edfu.utils.StatisticsUtil;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.LoadCallback;

class ResourceCallback implements LoadCallback {
    public final String[] result;

    public final Object lock;

    public final String resourceName;


    @Override
    public final void onFail(Exception e) {
        result[0] = "";
        synchronized (lock) {
            lock.notify();
        }
        StatisticsUtil.getInstance().log("DDLoaderWrapper",e.getMessage());
    }

    @Override
    public final void onSuccess(@Nullable DDResource ddResource) {
        // A null resource and a resource without a local path both become "", so the waiter sees
        // null only while the load is pending.
        if(ddResource != null){
            result[0] = ddResource.getLocalPath();
            if (result[0] == null){
                result[0] = "";
                StatisticsUtil.getInstance().log("DDLoaderWrapper","resource is null");
            }
        }else{
            result[0] = "";
            StatisticsUtil.getInstance().log("DDLoaderWrapper","loadResource:onSuccess,but ddResource is null");
        }
        synchronized (lock) {
            // notify wakes a single waiter, matching the one thread that waits on this per-call
            // lock in loadResource.
            lock.notify();
        }
        StatisticsUtil.getInstance().log("DDLoaderWrapper","load success:" + resourceName);
    }

    public ResourceCallback(String[] result, Object lock, String s) {
        this.result = result;
        this.lock = lock;
        this.resourceName = s;
    }
}
