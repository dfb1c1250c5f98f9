/*
 * Converts between LatLngPoint objects and coordinate strings, always putting longitude before
 * latitude. Commas join the two values of a pair, semicolons separate pairs, and a vertical bar
 * separates groups. parsePoints reads a comma list in which the first pair is absolute and every
 * later value is an offset, in millionths, from the value two places before it.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.text.TextUtils;


import com.sankuai.meituan.mapsdk.search.core.LatLngPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LatLngUtils {

  /**
   * Locale.US keeps the decimal separator a dot whatever the device locale; %f prints six
   * decimals, e.g. "116.300000,39.900000".
   */
  public static String toLngLatString(LatLngPoint point) {
    if (point != null) {
      return String.format(
          Locale.US, "%f,%f", point.getLongitude(), point.getLatitude());
    }
    return null;
  }

  /**
   * Null entries are skipped, so a list of only nulls yields an empty string rather than null. For
   * example, lng/lat pairs (116.3, 39.9) and (116.4, 40.0) give "116.3,39.9;116.4,40.0".
   */
  public static String joinPoints(List<LatLngPoint> points) {
    if (points != null && !points.isEmpty()) {
      StringBuilder result = new StringBuilder();
      LatLngPoint point;
      for (int i = 0; i < points.size(); i++) {
        point = points.get(i);
        if (point != null) {
          if (result.length() > 0) {
            result.append(";");
          }
          result.append(point.getLongitude()).append(",").append(point.getLatitude());
        }
      }
      return result.toString();
    }
    return null;
  }

  public static List<LatLngPoint> parsePoints(String pointsStr) {
    if (TextUtils.isEmpty(pointsStr)) {
      return null;
    }
    // A leading or trailing separator or dot makes the whole string rejected with null.
    if (pointsStr.startsWith(".") || pointsStr.startsWith(",") || pointsStr.startsWith(";")
        || pointsStr.endsWith(".") || pointsStr.endsWith(",") || pointsStr.endsWith(";")) {
      return null;
    }

    String[] pointStrArr = pointsStr.split(",");
    double[] pointsArr = new double[pointStrArr.length];

    // A value that fails to parse leaves 0.0 in its slot and parsing continues, so later offsets
    // on that axis build on 0.0.
    for (int i = 0, len = pointStrArr.length; i < len; i++) {
      try {
        double point = Double.parseDouble(pointStrArr[i]);
        if (i < 2) {
          pointsArr[i] = point;
        } else {
          // 之后的值由同一轴上前一个坐标推算
          pointsArr[i] = (pointsArr[i - 2] * 1E6 + point) / 1E6;
        }
      } catch (IndexOutOfBoundsException | NumberFormatException e) {
        e.printStackTrace();
      }
    }

    List<LatLngPoint> pointList = new ArrayList<>();
    // Values are paired as lng,lat, and the constructor takes latitude first. With an odd count,
    // len / 2 drops the last value.
    for (int i = 0, len = pointsArr.length; i < len / 2; i++) {
      pointList.add(new LatLngPoint(pointsArr[i * 2 + 1], pointsArr[i * 2]));
    }
    return pointList;
  }

  /**
   * Groups whose joinPoints result is null or empty are left out with no extra bar; if every group
   * is empty, the result is an empty string.
   */
  public static String joinPointGroups(List<List<LatLngPoint>> pointGroups) {
    if (pointGroups != null && !pointGroups.isEmpty()) {
      StringBuilder result = new StringBuilder();
      List<LatLngPoint> group;
      String groupStr;
      for (int i = 0; i < pointGroups.size(); i++) {
        group = pointGroups.get(i);
        groupStr = joinPoints(group);

        // skip empty group
        if (!TextUtils.isEmpty(groupStr)) {
          if (result.length() > 0) {
            result.append("|");
          }
          result.append(groupStr);
        }
      }
      return result.toString();
    }
    return null;
  }

  /**
   * 从一个表现为 double , double 形式的字符串中，提取出一个 {@link LatLngPoint} 对象。
   */
  public static LatLngPoint parsePoint(String pointStr) {
    if (TextUtils.isEmpty(pointStr)) {
      return null;
    }

    String[] pointArray = pointStr.split(",");
    try {
      // 字符串形式是 lng,lat
      double lng = Double.parseDouble(pointArray[0]);
      double lat = Double.parseDouble(pointArray[1]);
      // Values outside ±180 longitude or ±90 latitude give null. Values after the second are
      // ignored, and a single value fails on index 1 and gives null.
      if (Math.abs(lng) <= 180 && Math.abs(lat) <= 90) {
        return new LatLngPoint(lat, lng);
      }
    } catch (IndexOutOfBoundsException | NumberFormatException e) {
      e.printStackTrace();
    }
    return null;
  }
}
