/*
 * Decides whether a WGS84 latitude/longitude lies inside a region and tags an MtLocation with the
 * answer. Static initialisation loads a fixed vertex table into boundaryPoints and records its
 * bounding box in the four min/max fields. isInsideChina uses the map SDK's Area region lookup
 * when a preference allows it and an app context exists. Otherwise it rejects points outside the
 * bounding box and then runs a ray-casting test on the polygon. applyCoordinateType runs that test
 * and writes converted coordinates back.
 */
package com.meituan.android.common.locate.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.model.LatLngAlt;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.reporter.ReporterPrefs;
import com.sankuai.meituan.mapsdk.internal.Area;
import com.sankuai.meituan.mapsdk.outlinecore.area.AreaOptions;
import com.sankuai.meituan.mapsdk.outlinecore.util.Coordinate;

import java.util.ArrayList;

public class ChinaBoundary {
    /**
     * Polygon vertices as LatLngAlt, in table order; the ray-casting loop treats each consecutive
     * pair, plus the last and the first, as an edge.
     */
    public static final ArrayList boundaryPoints;
    public static double minLatitude;
    public static double maxLatitude;
    public static double minLongitude;
    public static double maxLongitude;

    static {
        // Sentinels beyond any valid coordinate, so the first vertex replaces them; static blocks
        // run in textual order, so this block must stay before the loading block or it would
        // overwrite the computed box.
        minLongitude = 360.0d;
        minLatitude = 360.0d;
        maxLongitude = -360.0d;
        maxLatitude = -360.0d;
    }

    static {
        boundaryPoints = new ArrayList<>();
        double[][] boundaryCoords = {new double[]{29.93488d, 123.467331d}, new double[]{27.570248d, 123.781555d}, new double[]{25.594699d, 123.979757d}, new double[]{24.550174d, 122.134042d}, new double[]{25.33652d, 121.744156d}, new double[]{24.709206d, 120.579496d}, new double[]{23.04094d, 119.919688d}, new double[]{21.027847d, 121.231806d}, new double[]{19.075447d, 120.305761d}, new double[]{14.897072d, 119.261573d}, new double[]{11.219892d, 118.850666d}, new double[]{8.414537d, 117.037839d}, new double[]{5.843658d, 114.775431d}, new double[]{3.37192d, 112.329323d}, new double[]{2.459448d, 109.665676d}, new double[]{5.848467d, 108.379778d}, new double[]{9.317276d, 108.747177d}, new double[]{11.830927d, 110.516496d}, new double[]{14.672713d, 110.03791d}, new double[]{17.782146d, 108.360441d}, new double[]{20.838396d, 107.398434d}, new double[]{23.012491d, 105.363661d}, new double[]{21.001164d, 101.717312d}, new double[]{21.184401d, 99.966605d}, new double[]{23.910778d, 97.420232d}, new double[]{27.777903d, 97.373829d}, new double[]{26.61714d, 92.159276d}, new double[]{27.031238d, 88.400621d}, new double[]{28.320524d, 84.299743d}, new double[]{31.857816d, 77.698896d}, new double[]{33.643153d, 76.475013d}, new double[]{36.421093d, 73.760429d}, new double[]{40.374236d, 73.696624d}, new double[]{42.195945d, 79.914646d}, new double[]{44.820399d, 79.769636d}, new double[]{47.251925d, 82.988854d}, new double[]{49.301393d, 87.194139d}, new double[]{47.456262d, 90.999197d}, new double[]{45.466799d, 91.086203d}, new double[]{44.278902d, 95.448099d}, new double[]{42.756374d, 96.49797d}, new double[]{42.645543d, 100.105814d}, new double[]{42.55303d, 107.836927d}, new double[]{45.076286d, 112.01321d}, new double[]{46.901676d, 118.387842d}, new double[]{47.774278d, 115.41224d}, new double[]{49.862983d, 116.58972d}, new double[]{52.600476d, 119.936547d}, new double[]{53.295952d, 120.818207d}, new double[]{53.472393d, 122.413315d}, new double[]{53.548279d, 123.405182d}, new double[]{52.986292d, 125.789144d}, new double[]{50.579236d, 127.564064d}, new double[]{49.044788d, 130.528065d}, new double[]{47.739182d, 131.693944d}, new double[]{48.478909d, 134.309921d}, new double[]{48.445652d, 135.110429d}, new double[]{47.891092d, 135.005968d}, new double[]{44.883448d, 133.184645d}, new double[]{42.698138d, 131.18931d}, new double[]{41.182798d, 128.268967d}, new double[]{39.748352d, 124.258669d}, new double[]{36.795655d, 122.901975d}, new double[]{34.974114d, 120.164201d}, new double[]{32.877885d, 121.045777d}};
        // Reads 65 rows of the table and widens the bounding box with each one; with this data the
        // box ends up as latitude 2.459448 to 53.548279 and longitude 73.696624 to 135.110429.
        for (int i = 0; i < 65; i++) {
            double lat = boundaryCoords[i][0];
            double lng = boundaryCoords[i][1];
            if (lat < minLatitude) {
                minLatitude = lat;
            }
            if (lat > maxLatitude) {
                maxLatitude = lat;
            }
            if (lng < minLongitude) {
                minLongitude = lng;
            }
            if (lng > maxLongitude) {
                maxLongitude = lng;
            }
            boundaryPoints.add(new LatLngAlt(lat, lng));
        }
    }

    public static boolean isInsideChina(double lat, double lng) {
        Context context = AppContextProvider.getContext();
        SharedPreferences preferences = ReporterPrefs.getPreferences();
        // Falls back to the area-service path when no preferences are available or the key is
        // unset.
        boolean useAreaService = preferences != null ? preferences.getBoolean("enable_area_use_locate_service", true) : true;
        if (useAreaService && context != null) {
            AreaOptions areaOptions = new AreaOptions(lat, lng, context);
            // The input is declared WGS84 and the SDK cache is off, so each call asks Area afresh;
            // only a region code of 0 counts as inside.
            areaOptions.coordinateType = Coordinate.COORDINATE_TYPE_WGS84;
            areaOptions.cacheEnabled = false;
            return Area.getRegionCode(areaOptions) == 0;
        } else if (lat < minLatitude || lng < minLongitude || lat > maxLatitude || lng > maxLongitude) {
            return false;
        } else {
            // Ray casting: count boundary edges crossed; an odd count means the point is inside.
            LatLngAlt prevPoint = (LatLngAlt) boundaryPoints.get(0);
            int size = boundaryPoints.size();
            int cnt = 0;
            // Running i up to size and taking i % size makes the final edge join the last vertex
            // back to vertex 0.
            for (int i = 1; i <= size; i++) {
                LatLngAlt curPoint = (LatLngAlt) boundaryPoints.get(i % size);
                // An edge counts only when lat lies in its half-open span (above the lower end, at
                // or below the upper end), so a vertex shared by two edges is counted once.
                // Horizontal edges are skipped, which also avoids dividing by zero. Otherwise lng
                // must be at or west of the edge's longitude interpolated at lat.
                if (lat > Math.min(prevPoint.lat, curPoint.lat) && lat <= Math.max(prevPoint.lat, curPoint.lat) && lng <= Math.max(prevPoint.lng, curPoint.lng) && prevPoint.lat != curPoint.lat && (prevPoint.lng == curPoint.lng || lng <= ((((curPoint.lng - prevPoint.lng) * (lat - prevPoint.lat)) / (curPoint.lat - prevPoint.lat)) + prevPoint.lng))) {
                    cnt++;
                }
                prevPoint = curPoint;
            }
            return cnt % 2 != 0;
        }
    }

    /**
     * Sets coordinate type 1 when the inside test passes and 0 otherwise, then stores the
     * LocationUtils.convertLatLng result in both cases, latitude from index 0 and longitude from
     * index 1.
     */
    public static void applyCoordinateType(MtLocation mtLocation, double lat, double lng) {
        boolean inside = isInsideChina(lat, lng);
        mtLocation.setCoordinateType(inside ? 1 : 0);
        double[] trans = LocationUtils.convertLatLng(new double[]{lat, lng});
        mtLocation.setLatitude(trans[0]);
        mtLocation.setLongitude(trans[1]);
    }
}
