// Stands in for the AB-test SDK's strategy API (the maker's arena server): the strategies of one
// layer, or all of them, for this app, device and city.
package com.sankuai.meituan.abtestv2;

import com.sankuai.meituan.abtestv2.mode.ABTestResponseBody;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

public interface ABTestService {
    @GET("strategies")
    Call<ABTestResponseBody> getStrategiesFromArena(@Query("platform") String platform, @Query("app") String app,
                                                    @Query("layerId") String layerId, @Query("uuid") String uuid,
                                                    @Query("cityId") String cityId, @Query("all") boolean all);
}
