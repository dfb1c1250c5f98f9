/*
 * Contract a host implements to supply common values such as a login token, device and client
 * identifiers, two latitude/longitude pairs, city names, flags and an AddressExtra.
 * AddressServiceManager stores implementations keyed by string and reads the fingerprint from the
 * one under its appKey.
 */
package com.sankuai.waimai.addrsdk.base;

import com.sankuai.waimai.addrsdk.mvp.bean.AddressExtra;

public interface BaseCommonParams {
    String getLoginToken();
    String getLoginTokenType();
    String getPartner();
    String getUUid();
    boolean isEnableMock();
    String getUtmMedium();
    String getDpid();
    String getFingerPrint();
    String getMafKey();
    String getApp();
    boolean apiForceReturnSuccess();
    String getPlatform();
    String getClientVersion();
    double getActualLatitude();
    double getLatitude();
    double getActualLongitude();
    double getLongitude();
    String getUnionid();
    String getRealCityName();
    String getPoiCityName();
    String getBizId();
    String getSiua();
    String getScenario();
    String getDeviceType();
    String getDeviceVersion();
    AddressExtra getExtras();
    int getJoinType();
    String getClientId();
}
