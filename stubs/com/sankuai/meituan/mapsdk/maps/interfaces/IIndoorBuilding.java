// Stand-in for the map SDK's indoor building contract: what IndoorBuildingImpl answers.
package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.IndoorBuildingStatus;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import java.util.List;

public interface IIndoorBuilding {
    int getActiveIndex();

    String getActiveIndexId();

    String getBuildingId();

    String getCustomFloorName();

    String getDefaultFloorName();

    String getDefaultFloorNum();

    String getExtraData();

    List<String> getIndoorFloorIndexIDs();

    List<String> getIndoorFloorNames();

    List<String> getIndoorFloorNums();

    List<String> getIndoorLevelList();

    LatLng getLatLng();

    String getName();

    String getPoiId();

    String getPoiIdEncrypt();

    IndoorBuildingStatus getStatus();
}

