/*
 * Holds the state of one indoor building in plain public fields that other code assigns directly,
 * and serves them through the IIndoorBuilding getters. Most getters return the field exactly as
 * stored. getIndoorLevelList instead returns a copy, and getLatLng always returns null. toString
 * writes every field into one line of text and shows the location as null.
 */
package com.sankuai.meituan.mapsdk.core;

import com.sankuai.meituan.mapsdk.maps.interfaces.IIndoorBuilding;
import com.sankuai.meituan.mapsdk.maps.model.IndoorBuildingStatus;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * There is no constructor logic, so every field except status stays null or zero until it is
 * assigned directly.
 */
public final class IndoorBuildingImpl implements IIndoorBuilding {
    /**
     * If this is never set it stays 0, which getActiveIndex cannot tell apart from a real first
     * index.
     */
    public int activeIndex;
    public String activeIndexId;
    public String buildingId;
    public String customFloorName;
    public String defaultFloorName;
    public String defaultFloorNum;
    public String extraData;
    public List<String> indoorFloorIndexIDs;
    public List<String> indoorFloorNames;
    public List<String> indoorFloorNums;
    public List<String> indoorLevelList;
    public String name;
    public String poiId;
    public String poiIdEncrypt;
    /**
     * Starts as INDOOR_STATUS_UNKNOWN, so getStatus returns null only if a caller assigns null.
     */
    public IndoorBuildingStatus status = IndoorBuildingStatus.INDOOR_STATUS_UNKNOWN;

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IIndoorBuilding
    public final int getActiveIndex() {
        return this.activeIndex;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IIndoorBuilding
    public final String getActiveIndexId() {
        return this.activeIndexId;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IIndoorBuilding
    public final String getBuildingId() {
        return this.buildingId;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IIndoorBuilding
    public final String getCustomFloorName() {
        return this.customFloorName;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IIndoorBuilding
    public final String getDefaultFloorName() {
        return this.defaultFloorName;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IIndoorBuilding
    public final String getDefaultFloorNum() {
        return this.defaultFloorNum;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IIndoorBuilding
    public final String getExtraData() {
        return this.extraData;
    }

    /**
     * The floor index, name and number lists are returned without copying, so a caller's edits
     * change this object's own lists.
     */
    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IIndoorBuilding
    public final List<String> getIndoorFloorIndexIDs() {
        return this.indoorFloorIndexIDs;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IIndoorBuilding
    public final List<String> getIndoorFloorNames() {
        return this.indoorFloorNames;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IIndoorBuilding
    public final List<String> getIndoorFloorNums() {
        return this.indoorFloorNums;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IIndoorBuilding
    public final List<String> getIndoorLevelList() {
        // Copies the list so callers can modify the result without touching indoorLevelList, while
        // a null field is returned as null rather than as an empty list.
        List<String> list = this.indoorLevelList;
        if (list == null) {
            return null;
        }
        return new ArrayList<>(list);
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IIndoorBuilding
    public final LatLng getLatLng() {
        // Always null because the class keeps no coordinate field, so callers must handle a
        // missing location.
        return null;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IIndoorBuilding
    public final String getName() {
        return this.name;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IIndoorBuilding
    public final String getPoiId() {
        return this.poiId;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IIndoorBuilding
    public final String getPoiIdEncrypt() {
        return this.poiIdEncrypt;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IIndoorBuilding
    public final IndoorBuildingStatus getStatus() {
        return this.status;
    }

    @Override
    public final String toString() {
        // Labels mostly match field names, but poiId prints as mPoiId and indoorFloorIndexIDs as
        // floorIndexIDs, so anything parsing this text must use those labels.
        StringBuilder s = new StringBuilder("IndoorBuildingImpl{status=");
        s.append(this.status);
        s.append(", buildingId=");
        s.append(this.buildingId);
        s.append(", mPoiId=");
        s.append(this.poiId);
        s.append(", name=");
        s.append(this.name);
        s.append(", latLng=");
        // The cast selects the append(Object) overload, because a bare null argument would be
        // ambiguous. It prints the literal text null for latLng, matching getLatLng.
        s.append((Object) null);
        s.append(", indoorLevelList=");
        // Lists go through append(Object), so a null list prints as null and a list such as B1 and
        // 1F prints as [B1, 1F].
        s.append(this.indoorLevelList);
        s.append(", activeIndex=");
        s.append(this.activeIndex);
        s.append(", indoorFloorNames=");
        s.append(this.indoorFloorNames);
        s.append(", indoorFloorNums=");
        s.append(this.indoorFloorNums);
        s.append(", defaultFloorName=");
        s.append(this.defaultFloorName);
        s.append(", defaultFloorNum=");
        s.append(this.defaultFloorNum);
        s.append(", customFloorName=");
        s.append(this.customFloorName);
        s.append(", extraData=");
        s.append(this.extraData);
        s.append(", activeIndexId=");
        s.append(this.activeIndexId);
        s.append(", floorIndexIDs=");
        s.append(this.indoorFloorIndexIDs);
        s.append('}');
        return s.toString();
    }
}
