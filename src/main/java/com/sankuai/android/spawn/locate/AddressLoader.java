/*
 * Caches an address result for a loader. deliverResult stores each result delivered while the
 * loader is not reset in the address field, and onStartLoading hands that stored result straight
 * back, forcing a background load only while address is still null.
 */
package com.sankuai.android.spawn.locate;

import androidx.core.content.ConcurrentTaskLoader;

import com.meituan.android.common.locate.AddressResult;

public class AddressLoader extends ConcurrentTaskLoader<AddressResult> {

    public static final CachedAddress cachedAddress = new CachedAddress();
    public AddressResult address;

    public static class CachedAddress {
    }


    protected AddressLoader() {
        super(null);
    }

    @Override
    public final void deliverResult(AddressResult data) {
        if (!isReset()) {
            this.address = data;
            super.deliverResult(data);
        }
    }

    @Override
    public final void onStartLoading() {
        if (this.address != null) {
            deliverResult(this.address);
        } else {
            forceLoad();
        }
    }

    @Override
    public final AddressResult loadInBackground() {
        throw null;
    }


}
