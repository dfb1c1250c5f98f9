/*
 * Subclasses PikeBaseClient with null constructor arguments; its final attachTag and detachTag
 * throw NullPointerException when called.
 */
package com.dianping.sdk.pike;

import androidx.annotation.NonNull;

class ProxyPikeBaseClientAdapter extends PikeBaseClient {
    protected ProxyPikeBaseClientAdapter() {
        super(null, null);
    }

    @Override
    public final void attachTag(@NonNull final String tag) {
        throw null;
    }

    @Override
    public final void detachTag(@NonNull final String tag) {
        throw null;
    }
}
