// Stand-in for the location SDK's location loader: a loader of MtLocation whose results are delivered as they come.
package com.meituan.android.common.locate.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.android.common.locate.MtLocation;

public class MtLocationLoader extends BaseLoader<MtLocation> {
    public MtLocationLoader(@NonNull Context context) {
        super(context);
    }

    /** Hands LOCATION to the loader's listener; UPDATE tells a repeated result from the first. */
    public void deliverResult(MtLocation location, boolean update) {
        deliverResult(location);
    }
}
