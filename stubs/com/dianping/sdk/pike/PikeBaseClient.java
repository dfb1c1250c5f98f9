// Stands in for the Pike business client base (tags of a client on the maker's gateway).
package com.dianping.sdk.pike;

import android.content.Context;

public abstract class PikeBaseClient {
    public final Context context;
    public final PikeConfig config;

    protected PikeBaseClient(Context context, PikeConfig config) {
        this.context = context;
        this.config = config;
    }

    public abstract void attachTag(String tag);

    public abstract void detachTag(String tag);
}
