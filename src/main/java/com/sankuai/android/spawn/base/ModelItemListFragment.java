/*
 * Base list fragment that acts as its own loader callback. When a load finishes, it takes the
 * exception recorded on an AbstractModelLoader and passes the data and that exception to
 * onLoadResult first and updateErrorView second. Loader reset does nothing.
 */
package com.sankuai.android.spawn.base;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.sankuai.android.spawn.task.AbstractModelLoader;

import java.util.List;

public abstract class ModelItemListFragment<D, I> extends BaseListFragment implements LoaderManager.LoaderCallbacks<D> {

    public abstract void onLoadResult(Loader<D> loader, D data, Exception exception);

    public abstract List getItems();

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onLoaderReset(Loader<D> loader) {
    }

    @Override
    public final void onLoadFinished(Loader<D> loader, D data) {
        // Loaders of any other type carry no error, so the exception is null and only the data
        // matters.
        Exception exception = (loader instanceof AbstractModelLoader) ? ((AbstractModelLoader) loader).exception : null;
        onLoadResult(loader, data, exception);
        updateErrorView(exception, data);
    }

    public abstract void updateErrorView(Exception exception, D data);
}
