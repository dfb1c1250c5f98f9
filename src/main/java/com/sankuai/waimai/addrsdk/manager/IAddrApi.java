/*
 * Address API covering address lists, a city list, city search and a deletion by action tag. Each
 * method reports through an OnFinishCallback whose second type argument is String.
 */
package com.sankuai.waimai.addrsdk.manager;

import com.sankuai.waimai.addrsdk.constants.AddressType;
import com.sankuai.waimai.addrsdk.mvp.bean.AddressListResponse;
import com.sankuai.waimai.addrsdk.mvp.bean.BaseResponse;
import com.sankuai.waimai.addrsdk.mvp.bean.CityListBean;
import com.sankuai.waimai.addrsdk.mvp.bean.CitySearchListBean;
import com.sankuai.waimai.addrsdk.mvp.model.OnFinishCallback;

public interface IAddrApi {

    /**
     * Deprecated overload taking a raw int type instead of an AddressType.
     */
    @Deprecated
    public void getAddressList(int type, String from, OnFinishCallback<BaseResponse<AddressListResponse>, String> calllback);

    public void getAddressList(AddressType adress,String addr,OnFinishCallback<BaseResponse<AddressListResponse>,String>callback);

    public void cityList(OnFinishCallback<CityListBean, String> callback);

    public void citySearch(String cityName, OnFinishCallback<CitySearchListBean, String> callback);

    public void delect(String actionTag, OnFinishCallback<BaseResponse, String> callback);

}
