// Stands in for the legacy locate SDK's location (SDK class not in the first commit): a host Location plus status,
// source and the geocoded extras that the SDK attaches.
package com.meituan.android.common.locate;

import android.location.Location;

import com.meituan.android.common.locate.model.AOI;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.android.common.locate.model.MTFloorInfo;
import com.meituan.android.common.locate.model.OpenCity;
import com.meituan.android.common.locate.model.POI;

import java.util.ArrayList;

public class MtLocation extends Location {
    private int statusCode;
    private String from;
    private String source;
    private String traceId;
    private String extraInfo;
    private int coordinateType;
    private int locationScene;
    private int indoorType = -1;
    private double indoorScore = 0.5;
    private int gpsQuality;
    private MTAddress mtAddress;
    private ArrayList<POI> poiList;
    private ArrayList<AOI> aoiList;
    private MTFloorInfo mtFloorInfo;
    private OpenCity openCity;

    public MtLocation(String provider) {
        super(provider);
    }

    public MtLocation(String provider, int statusCode) {
        super(provider);
        this.statusCode = statusCode;
    }

    public MtLocation(Location location) {
        super(location);
    }

    public MtLocation(Location location, int statusCode) {
        super(location);
        this.statusCode = statusCode;
    }

    public int getStatusCode() { return statusCode; }
    public void setStatusCode(int statusCode) { this.statusCode = statusCode; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getTraceId() { return traceId; }
    public void setTraceId(String traceId) { this.traceId = traceId; }
    public String getExtraInfo() { return extraInfo; }
    public void setExtraInfo(String extraInfo) { this.extraInfo = extraInfo; }
    public int getCoordinateType() { return coordinateType; }
    public void setCoordinateType(int coordinateType) { this.coordinateType = coordinateType; }
    public int getLocationScene() { return locationScene; }
    public void setLocationScene(int locationScene) { this.locationScene = locationScene; }
    public int getIndoorType() { return indoorType; }
    public void setIndoorType(int indoorType) { this.indoorType = indoorType; }
    public double getIndoorScore() { return indoorScore; }
    public void setIndoorScore(double indoorScore) { this.indoorScore = indoorScore; }
    public int getGpsQuality() { return gpsQuality; }
    public void setGpsQuality(int gpsQuality) { this.gpsQuality = gpsQuality; }
    public MTAddress getMtAddress() { return mtAddress; }
    public void setMtAddress(MTAddress mtAddress) { this.mtAddress = mtAddress; }
    public ArrayList<POI> getPoiList() { return poiList; }
    public void setPoiList(ArrayList<POI> poiList) { this.poiList = poiList; }
    public ArrayList<AOI> getAoiList() { return aoiList; }
    public void setAoiList(ArrayList<AOI> aoiList) { this.aoiList = aoiList; }
    public MTFloorInfo getMTFloorInfo() { return mtFloorInfo; }
    public void setMTFloorInfo(MTFloorInfo mtFloorInfo) { this.mtFloorInfo = mtFloorInfo; }
    public OpenCity getOpenCity() { return openCity; }
    public void setOpenCity(OpenCity openCity) { this.openCity = openCity; }
}
