/*
 * Defines the contract for tracking the user's selected city and area separately from the located
 * city. It also lets listeners observe changes to either. Location requests are asynchronous: the
 * requestLocateCityId overloads take a base callback type, and two sub-interfaces extend it with
 * results for an address lookup and a located city ID. Setters such as setCityId and setArea have
 * variants named with AddressCenter, paired with the listener sub-interface of the same name. The
 * interface declares methods only, so ordering and threading depend on the implementation.
 */
package com.meituan.android.base;

import android.content.Context;

import com.meituan.android.common.locate.AddressResult;
import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.MtLocation;
import com.sankuai.meituan.model.Area;
import com.sankuai.meituan.model.dao.City;

import java.util.List;

public interface ICityController {

    /**
     * One listener receives three kinds of change: located city, user-selected city and
     * user-selected area.
     */
    interface OnCityChangedListener {

        //定位城市变化
        void onLocateCityChanged(long cityId);

        //用户城市变化
        void onCityChanged(long cityId);

        //用户区域变化
        void onAreaChanged(Area area);
    }

	/*
     * 使用中心点切换城市监听
	 */
    public interface OnCityChangedAddressCenterUseListener extends OnCityChangedListener{
	}


    /**
     * All three requestLocateCityId overloads take this base type, so either extended callback
     * below can be passed through the same parameter.
     */
    interface OnRequestLocationFinishCallback {
        //MTLocation定位结束
        void onRequestLocationSucceeded(MtLocation locationResult);

        /**
         * Failure counterpart to onRequestLocationSucceeded; it carries no error detail.
         */
        void onRequestLocationFailed();
    }

    /**
     * Adds an AddressResult delivery on top of the base success and failure methods.
     */
    interface OnRequestAddressResultFinishCallback extends OnRequestLocationFinishCallback {
        //AddressResult定位结束
        void onRequestAddressResultFinish(AddressResult addressResult);
    }

    interface OnRequestLocateCityFinishCallback extends OnRequestLocationFinishCallback {
        /**
         * Receives the located city as a long ID, the same type used by getLocateCityId and
         * setLocateCityId.
         */
        void onRequestLocateCitySucceeded(long locateCity);
        /**
         * Separate from onRequestLocationFailed, so an implementer must handle both failure
         * methods.
         */
        void onRequestLocateCityFailed();
    }

    /**
     * 获取用户选中城市
     */
    City getCity();

    /**
     * 根据id获取城市信息
     *
     * @param cityId 城市ID
     */
    City getCity(long cityId);

    /**
     * 获取用户选中城市ID
     */
    long getCityId();

    /**
     * 获取用户选中城市名称
     */
    String getCityName();

    /**
     * 获取用户选中城市拼音
     */
    String getCityPinyin();

    /**
     * 获取用户定位城市ID
     */
    long getLocateCityId();

    /**
     * 获取用户定位城市ID的时间
     */
    long getLocateCityTime();

    /**
     * 获取区域
     */
    Area getArea();

    /**
     * 是否已设置城市
     */
    boolean hasCity();

    /**
     * 是否本地浏览
     */
    boolean isLocalBrowse();

    /**
     * 添加城市变化监听器
     */
    void addOnCityChangedListener(OnCityChangedListener onCityChangedListener);

    /**
     * 移除城市变化监听器
     */
    boolean removeOnCityChangedListener(OnCityChangedListener onCityChangedListener);

    /**
     * 新增城市
     */
    void addCity(City city);

    /**
     * 设置城市
     *
     * @param cityId 城市ID
     */
    void setCityId(long cityId, Context context);

    /**
     * 设置城市、使用中心点
     */
    void setCityIdAddressCenter(long cityId,Context context);

    /**
     * 设置定位城市
     */
    void setLocateCityId(long locateCityId);

    /**
     * 设置区域
     *
     * @param area 区域
     */
    void setArea(Area area);

    /**
     * 设置区域、使用中心点
     */
    void setAreaAddressCenter(Area area);

    /**
     * 获取最近访问的几个城市
     */
    List<City> getRecentCities();

    /**
     * 更新城市列表
     */
    void updateCities();

    /**
     * 请求定位获得用户城市ID
     * @param onRequestLocationFinishCallback 定位结果回调
     */
    void requestLocateCityId(Context context, OnRequestLocationFinishCallback onRequestLocationFinishCallback);

    /**
     * 请求定位获得用户城市ID
     * @param loadConfig 入参定位配置
     * @param onRequestLocationFinishCallback 定位结果回调
     */
    void requestLocateCityId(final Context context,LoadConfig loadConfig, OnRequestLocationFinishCallback onRequestLocationFinishCallback);

    /**
     * 请求定位获得用户城市ID
     * @param appName 区分调用的业务
     * @param loadConfig 入参定位配置
     * @param onRequestLocationFinishCallback 定位结果回调
     */
    void requestLocateCityId(Context context, String appName, LoadConfig loadConfig, OnRequestLocationFinishCallback onRequestLocationFinishCallback);

    /**
     * Takes the same callback object that was passed to requestLocateCityId.
     */
    void removeRequestLocationFinishCallback(OnRequestLocationFinishCallback onRequestLocationFinishCallback);

    /**
     * Takes an AddressResult, the type delivered to onRequestAddressResultFinish, and returns a
     * City.
     */
    City findCityByAddress(AddressResult addressResult);
}
