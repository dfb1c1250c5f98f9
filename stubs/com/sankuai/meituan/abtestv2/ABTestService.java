// Stands in for the AB-test SDK's strategy API (the maker's arena server) as a retrofit service.
package com.sankuai.meituan.abtestv2;

import com.sankuai.meituan.abtestv2.mode.ABTestResponseBody;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

public interface ABTestService {
    /** The strategies of one layer, or of all layers when all is true (layerKey then empty). */
    @GET("strategies")
    Call<ABTestResponseBody> getStrategiesFromArena(@Query("platform") String platform, @Query("app") String app,
            @Query("layerKey") String layerKey, @Query("uuid") String uuid, @Query("cityId") String cityId,
            @Query("all") boolean all);
}
