/*
 * Declares the hooks the host app provides to the location module: logging, metric recording,
 * address caching, identity and config lookups, and creation of loaders and locate chains.
 * LocationSDK keeps the one instance in use in a static field.
 */
package com.sankuai.waimai.foundation.location;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.loader.content.Loader;

import com.meituan.android.common.locate.MtLocation;
import com.sankuai.waimai.foundation.location.locatesdk.ILocateChain;
import com.sankuai.waimai.foundation.location.v2.WMLocation;
import com.sankuai.waimai.foundation.location.v2.WmHistoryAddressList;
import com.sankuai.waimai.foundation.location.v2.locateManagerBuilder;

import java.util.List;

/**
 * 定位回调，由接入方提供
 */
public interface LocationCallback {


    void log(String tag, String msg);
    /**
     * Extra key/value pairs are passed as varargs; error marks the entry as a failure.
     */
    void log(String tag, boolean error, String msg, Pair<String, ?>... args);

    /**
     * CheckAddrLocateCatReporter calls this with its adjusted code, state 100 and a fixed report
     * name.
     */
    void recordLocationLog(int ret, int state, String name);

    void recordLocationLog(int ret, String name, long duration);

    void recordLocationLogWithPv4(int ret, int state, String name, String info);

    String getMafRegeoKey();

    void log(String tag, String msg, Pair<String, String>... args);

    double[] getConfigLocation();

    void cacheAddressMatched(WmHistoryAddressList.SimpleAddressItem addrItem);
    void addressMatchedFromPt(String addressMatched);
    void setLastAddrListStr(List<String> addressList);

    String getUuid();

    void setWmLatitudeAndLongitude(double lat, double lng);

    boolean checkWidgetStatusOpen(Context context);

    void deleteLocationInfo();

    void deleteAddressCache();//清空addr的信息

    void reportLocationCat(WMLocation location, String tag);

    void wtf(Throwable throwable);

    /**
     * builder may be null, so implementations must handle its absence.
     */
    Loader<MtLocation> createLoader(Context context, long locTimeout, @Nullable locateManagerBuilder builder);

    ILocateChain createLocateChain(Context context, String fg, LocationListener locationListener);

}
