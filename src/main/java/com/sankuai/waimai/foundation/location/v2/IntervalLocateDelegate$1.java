package com.sankuai.waimai.foundation.location.v2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;

import com.meituan.android.common.locate.MtLocation;

class IntervalLocateDelegate$1 implements Loader.OnLoadCompleteListener {
    @Override
    public final void onLoadComplete(@NonNull Loader loader, @Nullable Object obj) {
        // obj may be null, as annotated. The cast accepts null, but other types throw.
        MtLocation mtLocation = (MtLocation) obj;
        int initialState = IntervalLocateDelegate.INITIAL_STATE;
        throw null;
    }
}
