/*
 * Base loader that fetches data of type D through a subclass's loadData() and caches it.
 * loadInBackground stores any failure in the exception field and returns null. deliverResult keeps
 * each result delivered before reset, and onStartLoading redelivers that cache, reloading only
 * when content changed or nothing is cached. onReset stops loading and drops the cache.
 */
package com.sankuai.android.spawn.task;

import android.content.Context;
import android.util.Log;

import androidx.core.content.ConcurrentTaskLoader;

import java.io.IOException;

public abstract class AbstractModelLoader<D> extends ConcurrentTaskLoader<D> {

    public D data;
    public Exception exception;

    public AbstractModelLoader(Context context) {
        super(context);
    }

    @Override
    public final void deliverResult(D d) {
        if (!isReset()) {
            this.data = d;
            super.deliverResult(d);
        }
    }

    @Override
    public final D loadInBackground() {
        try {
            D data = loadData();
            exception = null;
            return data;
        } catch (RuntimeException e) {
            Log.e(getClass().getSimpleName(), e.toString());
            exception = e;
        } catch (Throwable e) {
            // Throwables that are not Exceptions, such as Errors, are wrapped, so this branch
            // leaves an Exception in the field.
            exception = e instanceof Exception ? (Exception) e : new Exception(e);
        }
        return null;
    }

    public abstract D loadData() throws IOException;

    @Override
    public final void onReset() {
        super.onReset();
        onStopLoading();
        data = null;
    }

    @Override
    public void onStartLoading() {
        if (data != null) {
            deliverResult(data);
        }
        if (takeContentChanged() || data == null) {
            try {
                forceLoad();
            } catch (Exception e) {
            }
        }
    }


}
