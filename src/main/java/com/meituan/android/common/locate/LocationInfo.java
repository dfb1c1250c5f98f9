/*
 * Deprecated empty class that only nests a listener callback interface.
 */
package com.meituan.android.common.locate;

@Deprecated
public class LocationInfo {

    @Deprecated
    public interface LocationInfoListener {
        public boolean onLocationGot(LocationInfo info);
    }

}
