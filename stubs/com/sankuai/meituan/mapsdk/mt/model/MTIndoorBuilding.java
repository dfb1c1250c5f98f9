// Stand-in for the map engine's indoor building record (what the engine reports about the building in focus).
package com.sankuai.meituan.mapsdk.mt.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.IIndoorBuilding;
import com.sankuai.meituan.mapsdk.maps.model.IndoorBuildingStatus;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MTIndoorBuilding implements IIndoorBuilding {
    public int activeIndex;
    public String activeIndexId;
    public String buildingId;
    public String customFloorName;
    public String defaultFloorName;
    public String defaultFloorNum;
    public String extraData;
    public List<String> floorIndexIds = new ArrayList<>();
    public List<String> floorNames = new ArrayList<>();
    public List<String> floorNums = new ArrayList<>();
    public List<String> levels = new ArrayList<>();
    public LatLng latLng;
    public String name;
    public String poiId;
    public String poiIdEncrypt;
    public IndoorBuildingStatus status;

    public int getActiveIndex() {
        return activeIndex;
    }

    public String getActiveIndexId() {
        return activeIndexId;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public String getCustomFloorName() {
        return customFloorName;
    }

    public String getDefaultFloorName() {
        return defaultFloorName;
    }

    public String getDefaultFloorNum() {
        return defaultFloorNum;
    }

    public String getExtraData() {
        return extraData;
    }

    public List<String> getIndoorFloorIndexIDs() {
        return floorIndexIds;
    }

    public List<String> getIndoorFloorNames() {
        return floorNames;
    }

    public List<String> getIndoorFloorNums() {
        return floorNums;
    }

    public List<String> getIndoorLevelList() {
        return levels;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getName() {
        return name;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getPoiIdEncrypt() {
        return poiIdEncrypt;
    }

    public IndoorBuildingStatus getStatus() {
        return status;
    }
}
