/*
 * Handles location results and stores city data after a city lookup. CitySaveSubscriber receives a
 * LocationBaseResponse whose data is a CityResponse and writes it twice: as a City object through
 * LocationSpUtil, and as a separate id key and name key in WMLocationCache's shared preferences
 * provider. Errors are ignored, and completion is the no-op inherited from the default subscriber.
 */
package com.sankuai.waimai.foundation.location.v2;

import com.sankuai.waimai.foundation.location.LocationListener;
import com.sankuai.waimai.foundation.location.LocationSPKeys;
import com.sankuai.waimai.foundation.location.WMLocationCache;
import com.sankuai.waimai.foundation.location.model.CityResponse;
import com.sankuai.waimai.foundation.location.model.LocationBaseResponse;
import com.sankuai.waimai.foundation.location.net.LocationRetrofitManager;
import com.sankuai.waimai.foundation.utils.CommonSharedPreferencesProvider;

import java.util.Objects;

class LocationDelegate {

    static class LocateResultListener implements LocationListener {
        @Override
        public final void locateFinished(Object obj) {
            WMLocation wMLocation = (WMLocation) obj;
            if (wMLocation == null || wMLocation.getLocationResultCode().code != 1200) {
                throw null;
            }
            if (wMLocation.getLocationResultCode().code == 1200) {
                throw null;
            }
            throw null;
        }
    }

    static class DelegateTask implements Runnable {
        public LocationDelegate delegate;

        @Override
        public final void run() {
            Objects.requireNonNull(this.delegate);
            throw null;
        }
    }

    static class CitySaveSubscriber extends LocationRetrofitManager.DefaultSubscriber {
        @Override
        public final void onNext(Object obj) {
            LocationBaseResponse locationBaseResponse = (LocationBaseResponse) obj;
            // A null response or null data skips saving entirely, so the values stored earlier
            // remain.
            if (locationBaseResponse != null && locationBaseResponse.data != null) {
                City city = new City((CityResponse) locationBaseResponse.data);
                LocationSpUtil.saveCity(city);
                long j = ((CityResponse) locationBaseResponse.data).id;
                CommonSharedPreferencesProvider commonSharedPreferencesProvider = WMLocationCache.sharedPreferencesProvider;
                commonSharedPreferencesProvider.storage.setLong(LocationSPKeys.A_CITY_ID.name(), j);
                String str = ((CityResponse) locationBaseResponse.data).city;
                // A null city name is stored as an empty string, so the name key is still written
                // next to the id.
                if (str == null) {
                    str = "";
                }
                WMLocationCache.sharedPreferencesProvider.putString(LocationSPKeys.A_CITY_NAME, str);
            }
        }

        @Override
        public final void onError(Throwable th) {
        }
    }
}
