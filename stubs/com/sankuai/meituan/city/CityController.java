// Stands in for the city SDK's controller: the city the user chose, kept in preferences; -1 while
// none is chosen (the app offers no city choice). Cities are those added; locating a city needs the
// device's location service, which is not here, so each locate request fails.
package com.sankuai.meituan.city;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.base.ICityController;
import com.meituan.android.common.locate.AddressResult;
import com.meituan.android.common.locate.LoadConfig;
import com.sankuai.meituan.model.Area;
import com.sankuai.meituan.model.dao.City;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CityController implements ICityController {
    private final SharedPreferences preferences;
    /**
     * Only cities passed to addCity are known here. getCity gives null for any other id, including
     * the -1 that getCityId returns while no city is chosen.
     */
    private final Map<Long, City> cities = new LinkedHashMap<>();
    private final List<City> recentCities = new ArrayList<>();
    private final List<OnCityChangedListener> listeners = new CopyOnWriteArrayList<>();
    private volatile Area area;

    public CityController(Context context) {
        preferences = context.getSharedPreferences("city_controller", Context.MODE_PRIVATE);
    }

    public long getCityId() {
        return preferences.getLong("city_id", -1L);
    }

    @Override
    public City getCity() {
        return getCity(getCityId());
    }

    @Override
    public synchronized City getCity(long cityId) {
        return cities.get(cityId);
    }

    @Override
    public String getCityName() {
        City city = getCity();
        return city == null ? null : city.name;
    }

    @Override
    public String getCityPinyin() {
        City city = getCity();
        return city == null ? null : city.pinyin;
    }

    @Override
    public long getLocateCityId() {
        return preferences.getLong("locate_city_id", -1L);
    }

    @Override
    public long getLocateCityTime() {
        return preferences.getLong("locate_city_time", 0L);
    }

    @Override
    public Area getArea() {
        return area;
    }

    @Override
    public boolean hasCity() {
        return getCityId() != -1L;
    }

    /** Browsing the city one is in: the chosen city is the located one. */
    @Override
    public boolean isLocalBrowse() {
        return hasCity() && getCityId() == getLocateCityId();
    }

    @Override
    public void addOnCityChangedListener(OnCityChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean removeOnCityChangedListener(OnCityChangedListener listener) {
        return listeners.remove(listener);
    }

    @Override
    public synchronized void addCity(City city) {
        if (city != null && city.id != null) {
            cities.put(city.id, city);
        }
    }

    @Override
    public void setCityId(long cityId, Context context) {
        // Setting the current id again returns here. Listeners are not told and the recent list
        // keeps its order.
        if (cityId == getCityId()) {
            return;
        }
        preferences.edit().putLong("city_id", cityId).apply();
        synchronized (this) {
            City city = cities.get(cityId);
            if (city != null) {
                recentCities.remove(city);
                recentCities.add(0, city);
            }
        }
        area = null;
        for (OnCityChangedListener listener : listeners) {
            listener.onCityChanged(cityId);
        }
    }

    @Override
    public void setCityIdAddressCenter(long cityId, Context context) {
        setCityId(cityId, context);
    }

    @Override
    public void setLocateCityId(long locateCityId) {
        preferences.edit().putLong("locate_city_id", locateCityId)
                .putLong("locate_city_time", System.currentTimeMillis()).apply();
        for (OnCityChangedListener listener : listeners) {
            listener.onLocateCityChanged(locateCityId);
        }
    }

    @Override
    public void setArea(Area area) {
        this.area = area;
        for (OnCityChangedListener listener : listeners) {
            listener.onAreaChanged(area);
        }
    }

    @Override
    public void setAreaAddressCenter(Area area) {
        setArea(area);
    }

    @Override
    public synchronized List<City> getRecentCities() {
        return new ArrayList<>(recentCities);
    }

    /** The city list comes from the maker's server: nothing to update. */
    @Override
    public void updateCities() {
    }

    @Override
    public void requestLocateCityId(Context context, OnRequestLocationFinishCallback callback) {
        requestLocateCityId(context, null, null, callback);
    }

    @Override
    public void requestLocateCityId(Context context, LoadConfig loadConfig, OnRequestLocationFinishCallback callback) {
        requestLocateCityId(context, null, loadConfig, callback);
    }

    @Override
    public void requestLocateCityId(Context context, String appName, LoadConfig loadConfig, OnRequestLocationFinishCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onRequestLocationFailed();
        if (callback instanceof OnRequestLocateCityFinishCallback) {
            ((OnRequestLocateCityFinishCallback) callback).onRequestLocateCityFailed();
        }
    }

    /**
     * This is empty because each locate request answers its callback before returning, so no
     * callback is left waiting.
     */
    @Override
    public void removeRequestLocationFinishCallback(OnRequestLocationFinishCallback callback) {
    }

    /** The address result carries no city name here, so no city is found. */
    @Override
    public City findCityByAddress(AddressResult addressResult) {
        return null;
    }
}
