/*
 * Converts a latitude and longitude between WGS84 and GCJ02. coordinateConvert picks the direction
 * from the target type: WGS84 runs the GCJ02-to-WGS84 step and GCJ02 the reverse. Both steps
 * compute the same offset from transformlat and transformlng, scale it from meters to degrees at
 * the given latitude, and differ only in whether it is subtracted or added.
 */
package com.sankuai.meituan.location.core.utils;

import com.sankuai.meituan.location.api.Coordinate;
import com.sankuai.meituan.location.api.MTLocation;

/**
 * 坐标转换工具类
 */
public class CoordinateUtils {


    /**
     * Semi-major axis in meters; with the eccentricity squared below it sets the radii used to
     * turn metric offsets into degrees.
     */
    private static double semiMajorAxis = 6378245.0;
    private static double eccentricitySquared = 0.00669342162296594323;
    /**
     * Given to 18 digits, but at double precision it is the same value as Math.PI.
     */
    private static double pi = 3.14159265358979324;

    /**
     * 火星坐标（GCJ02）转WGS84坐标
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @return Coordinate
     **/
    private static Coordinate GCJ02ToWGS84(double latitude, double longitude) {
        double xpi = pi;

        // The offset is evaluated at the given GCJ02 point rather than at the WGS84 point being
        // sought, so subtracting it recovers that point only approximately.
        double latitudeCorrect = transformlat(longitude - 105.0, latitude - 35.0);
        double longitudeCorrect = transformlng(longitude - 105.0, latitude - 35.0);

        double radLatitude = latitude / 180.0 * xpi;
        double magic = Math.sin(radLatitude);
        magic = 1 - eccentricitySquared * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // magic is 1 - e² sin²(lat); a(1-e²)/magic^1.5 is the meridian radius and
        // a/sqrt(magic)·cos(lat) the parallel radius, so dividing by each times pi/180 turns the
        // meter offsets into degrees.
        latitudeCorrect = (latitudeCorrect * 180.0) / ((semiMajorAxis * (1 - eccentricitySquared)) / (magic * sqrtMagic) * xpi);
        longitudeCorrect = (longitudeCorrect * 180.0) / (semiMajorAxis / sqrtMagic * Math.cos(radLatitude) * xpi);
        return new Coordinate(latitude - latitudeCorrect, longitude - longitudeCorrect);
    }

    /**
     * WGS84坐标转火星坐标（GCJ02）
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @return Coordinate
     **/
    private static Coordinate WGS84ToGCJ02(double latitude, double longitude) {
        double xpi = pi;

        double dlatitude = transformlat(longitude - 105.0, latitude - 35.0);
        double dlongitude = transformlng(longitude - 105.0, latitude - 35.0);

        double radLatitude = latitude / 180.0 * xpi;
        double magic = Math.sin(radLatitude);
        magic = 1 - eccentricitySquared * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dlatitude = (dlatitude * 180.0) / ((semiMajorAxis * (1 - eccentricitySquared)) / (magic * sqrtMagic) * xpi);
        dlongitude = (dlongitude * 180.0) / (semiMajorAxis / sqrtMagic * Math.cos(radLatitude) * xpi);
        // Adds the offset where GCJ02ToWGS84 subtracts it, so applying one after the other returns
        // close to, but not exactly, the starting point.
        return new Coordinate(latitude + dlatitude, longitude + dlongitude);
    }

    /**
     * 坐标系转换
     *
     * @param latitude       纬度
     * @param longitude      经度
     * @param coordinateType 目标坐标系类型
     * @return Coordinate 转换后的坐标
     */
    public static Coordinate coordinateConvert(double latitude, double longitude,
                                               MTLocation.CoordinateType coordinateType) {
        // A NaN input or null type yields a NaN pair instead of an exception; any enum value other
        // than WGS84 and GCJ02 does the same below.
        if (Double.isNaN(latitude) || Double.isNaN(longitude) || coordinateType == null) {
            return new Coordinate(Double.NaN, Double.NaN);
        }
        // coordinateType names the target system, so the input is taken to be in the other one.
        switch (coordinateType) {
            case WGS84:
                return GCJ02ToWGS84(latitude, longitude);
            case GCJ02:
                return WGS84ToGCJ02(latitude, longitude);
            default:
                return new Coordinate(Double.NaN, Double.NaN);
        }

    }

    /**
     * 计算纬度偏移量
     *
     * @param x 经度差（经度 - 105）
     * @param y 纬度差（纬度 - 35）
     * @return double 纬度偏移量
     **/
    private static double transformlat(double x, double y) {
        // x and y are offsets from 105°E and 35°N; at x = 0, y = 0 every sine and root term is
        // zero and the result is -100.
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * 计算经度偏移量
     *
     * @param x 经度差（经度 - 105）
     * @param y 纬度差（纬度 - 35）
     * @return double 经度偏移量
     **/
    private static double transformlng(double x, double y) {
        // At x = 0, y = 0 this returns 300; the absolute value keeps the square root defined for
        // points west of 105°E.
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }
}
