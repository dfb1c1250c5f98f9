/*
 * Request parameters that add no fields to the map and hold nothing to release.
 */
package com.meituan.passport.pojo.request;

import java.util.Map;

public class PageDataParams extends BaseParams{

    @Override
    public final void fillParams(Map<String, Object> params) {

    }

    @Override
    public final void releaseSubParams() {

    }
}
