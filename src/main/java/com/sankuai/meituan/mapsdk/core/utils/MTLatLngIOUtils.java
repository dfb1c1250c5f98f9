package com.sankuai.meituan.mapsdk.core.utils;

import com.sankuai.meituan.mapsdk.mapcore.utils.Validator;
import com.sankuai.meituan.mapsdk.maps.model.ConvertType;
import com.sankuai.meituan.mapsdk.maps.model.CoordinateType;
import com.sankuai.meituan.mapsdk.maps.model.DataFlowType;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.util.CoordinateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 经纬度格式转换工具类
 */
public class MTLatLngIOUtils {
    public static LatLng toLatLng(double[] coordinates, CoordinateType srcCoordinateType) {
        // Only an exact latitude/longitude pair is accepted; any other length yields null rather
        // than an exception.
        if (coordinates == null || coordinates.length != 2) {
            return null;
        }
        if (srcCoordinateType != null && srcCoordinateType != CoordinateType.DEFAULT) {
            coordinates = CoordinateUtils.convertCoordinate(
                    coordinates, srcCoordinateType, DataFlowType.OUT);
        }
        return new LatLng(coordinates[0], coordinates[1]);
    }

    public static double[] toDoubleArray(LatLng[] LatLngs, CoordinateType srcCoordinateType) {
        if (LatLngs == null || LatLngs.length == 0) {
            // Empty or null input gives an empty array, unlike toCoordinateArray, which returns
            // null for a null list.
            return new double[0];
        }
        List<LatLng> latLngList = new ArrayList<>(Arrays.asList(LatLngs));

        return toCoordinateArray(latLngList, srcCoordinateType, true, false);
    }

    public static double[] toCoordinateArray(List<LatLng> coordinatesInLatLng,
            CoordinateType srcCoordinateType, boolean isLatLng, boolean isClosed) {
        if (coordinatesInLatLng == null) {
            return null;
        }
        // Slots are reserved for every input point, valid or not, plus one extra pair when closing
        // the ring; three points closed gives 8 slots.
        int count = coordinatesInLatLng.size() * 2;
        if (isClosed) {
            count += 2;
        }
        double[] coordinatesInDouble = new double[count];
        // Null here means undecided: it is resolved from the first valid point and then reused for
        // every later point, so a mixed list is converted as the first valid point dictates.
        ConvertType convertType = null;
        if (srcCoordinateType == null || srcCoordinateType == CoordinateType.DEFAULT) {
            convertType = ConvertType.NONE;
        }
        for (int index = 0; index < coordinatesInLatLng.size(); index++) {
            // Invalid points are skipped but keep their slots, which stay 0.0 in the output.
            if (!Validator.isValidLatLng(coordinatesInLatLng.get(index))) {
                continue;
            }
            if (convertType == null) {
                convertType = CoordinateUtils.getConvertType(
                        coordinatesInLatLng.get(index), srcCoordinateType, DataFlowType.IN);
            }
            LatLng latLng;
            if (coordinatesInLatLng.get(index) == null) {
                latLng = null;
            } else {
                if (convertType == null || convertType == ConvertType.NONE) {
                    latLng = coordinatesInLatLng.get(index);
                } else {
                    double[] convertedData = CoordinateUtils.convertByIteration(
                            new double[]{coordinatesInLatLng.get(index).latitude,
                                    coordinatesInLatLng.get(index).longitude},
                                    convertType);
                    latLng = new LatLng(convertedData[0], convertedData[1]);
                }
            }
            if (isLatLng) {
                coordinatesInDouble[index * 2] = latLng.latitude;
                coordinatesInDouble[index * 2 + 1] = latLng.longitude;
            } else {
                coordinatesInDouble[index * 2] = latLng.longitude;
                coordinatesInDouble[index * 2 + 1] = latLng.latitude;
            }

        }

        // The closing pair copies the first slot pair, so with three points the result ends with
        // the first point again; an empty closed list keeps a single zero pair.
        if (isClosed && count > 2) {
            coordinatesInDouble[count - 2] = coordinatesInDouble[0];
            coordinatesInDouble[count - 1] = coordinatesInDouble[1];
        }

        return coordinatesInDouble;
    }


    public static double[] toCoordinates(LatLng latLng, CoordinateType srcCoordinateType,
            boolean isLatLng) {
        if (latLng == null) {
            return new double[0];
        }
        double[] coordinate = new double[]{latLng.latitude, latLng.longitude};
        if (srcCoordinateType != null && srcCoordinateType != CoordinateType.DEFAULT) {
            coordinate = CoordinateUtils.convertCoordinate(
                    coordinate, srcCoordinateType, DataFlowType.IN);
        }
        // For longitude-first output the converted pair is swapped in place.
        if (!isLatLng) {
            double temp = coordinate[0];
            coordinate[0] = coordinate[1];
            coordinate[1] = temp;
        }
        return coordinate;
    }
}
