/*
 * Models a closed latitude/longitude rectangle by its southwest and northeast corners, where a
 * west edge greater than the east edge means the span wraps across the 180 meridian. The
 * constructor, including and Builder.include share one growth rule: latitude takes the min and
 * max, and a longitude outside the current span moves whichever edge reaches it by the shorter way
 * round. Builder holds the running edges in public fields that start at infinities and NaN, and
 * build passes its corners back through the constructor. Queries such as contains, intersect and
 * getCenter read only the two final corners.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import android.util.Log;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;

/**
 * 地理坐标空间的边界
 *
 * 此类表示一个闭区间形式的边界<b>[southwest，northeast]</b>，这个边界表示从<code>southwest.longitude</code>到<code>northeast.longitude</code>，
 * 包括<code>+/- 180</code> 子午线 。如果结果具有<code>southwest.longitude&gt;northeast.longitude</code>的边界，则该边界穿过子午线。
 *
 * 纬度范围为<code>[-90，+90]</code>，纬度<code>+/- 90</code>不需要特殊处理。
 *
 */

public class LatLngBounds {

    /**
     * 边界的西南角(包括角)
     */
    public final LatLng southwest;

    /**
     * 边界的东北角(包括角)
     */
    public final LatLng northeast;

    /**
     * 通过两个点坐标直接构造边界,与构造{@link #builder()}的结果相同的形式
     *
     * @param southwest
     *            第一个点
     * @param northeast
     *            第二个点
     */
    public LatLngBounds(@NonNull LatLng southwest, @NonNull LatLng northeast) {
        // The corners go through a fresh Builder instead of being stored directly, so the first
        // point fixes both longitude edges and the second moves whichever edge gives the shorter
        // arc. Example: (10, 170) and (20, -170) give west 170 and east -170, a 20-degree wrapped
        // span, and swapping the longitudes gives the same result. At exactly 180 degrees apart
        // the tie goes to the east edge.
        LatLngBounds.Builder builder = builder();
        builder.include(southwest);
        builder.include(northeast);

        this.southwest = new LatLng(builder.minLatitude, builder.westLongitude);
        this.northeast = new LatLng(builder.maxLatitude, builder.eastLongitude);
    }

    /**
     * 返回边界中坐标的内容
     *
     * @param point 需要判断的点
     * @return cover 确定点是否位于边界内部
     */
    public boolean contains(@NonNull LatLng point) {
        // Both axes must pass, and each check is inclusive, so a point on an edge or corner counts
        // as inside.
        return containsLatitude(point.latitude) && containsLongitude(point.longitude);
    }

    /**
     * 返回此边界的副本，扩展到包括提供的 {@link LatLng}。
     *
     * @param point 要包含的 {@link LatLng}
     * @return 扩展以包含 {@link LatLng} 的边界
     */
    public LatLngBounds including(LatLng point) {
        // Latitude just widens to cover the point; longitude changes only when the point lies
        // outside the current span, wrapped or not.
        double minLatitude = Math.min(southwest.latitude, point.latitude);
        double maxLatitude = Math.max(northeast.latitude, point.latitude);
        double westLongitude = southwest.longitude;
        double eastLongitude = northeast.longitude;
        double containsLongitude = point.longitude;
        if (!containsLongitude(containsLongitude)) {
            // Same nearest-edge rule as Builder.include: the west edge moves if reaching the point
            // westward is strictly shorter, otherwise the east edge moves. Example: span 0..10 and
            // point 30 give a west distance of 330 and an east distance of 20, so east becomes 30.
            if (longitudeDistanceHeadingWest(westLongitude, containsLongitude)
                    < longitudeDistanceHeadingEast(eastLongitude, containsLongitude)) {
                westLongitude = containsLongitude;
            } else {
                eastLongitude = containsLongitude;
            }
        }
        // Returns a new instance and leaves this one as it is; the constructor runs the corners
        // through a Builder again.
        return new LatLngBounds(new LatLng(minLatitude, westLongitude), new LatLng(maxLatitude, eastLongitude));
    }

    /**
     * 判断本bounds是否与bounds相交
     *
     * @param bounds
     *            判断的边界
     * @return 是否相交
     */
    public boolean intersect(LatLngBounds bounds) {
        boolean result = false;
        if (null != bounds && null != bounds.northeast && null != bounds.southwest && null != northeast && null != southwest) {
            double data1 = bounds.northeast.longitude;
            double data2 = bounds.southwest.longitude;
            double data3 = northeast.longitude;
            double data4 = southwest.longitude;

            double data5 = bounds.northeast.latitude;
            double data6 = bounds.southwest.latitude;
            double data7 = northeast.latitude;
            double data8 = southwest.latitude;
            // On each axis, the doubled distance between the two centres must be strictly below
            // the sum of the two widths, so bounds that only touch are not counted as
            // intersecting. Example on longitude: this 0..10 and other 10..20 give |30 - 10| = 20,
            // not below 20, so false; other 9..20 gives |29 - 10| = 19 < 21, so true.
            if (Math.abs(data1 + data2 - data3 - data4) < data3 - data4 + data1 - data2
                    && Math.abs(data5 + data6 - data7 - data8) < data7 - data8 + data5 - data6) {
                result = true;
            }
        }
        return result;
    }

    /**
     *验证边界经纬度数据是否有效
     * @return validable
     */
    public boolean isValid() {
        // A null corner makes the bounds invalid before the per-point check runs.
        return null != southwest && southwest.isValid()
                && null != northeast && northeast.isValid();
    }

    /**
     * 将此边界转换为明确的<cose> southwest <code> 和
     * <cose> northeast <code>访问器。
     *
     * @return 表示此边界的字符串
     */
    @Override public String toString() {
        // Joins the corners' own string forms with a comma, and returns an empty string if either
        // corner is missing.
        if (southwest != null && northeast != null) {
            return southwest + "," + northeast;
        }

        return "";
    }

    /**
     * 返回是否包含边界的范围内
     *
     * @param bounds 需要进行判断的边界
     * @return 是否包含
     */
    public boolean contains(LatLngBounds bounds) {
        // A null argument is reported as not contained. Only the two corners are tested, each with
        // the wrapped-longitude check.
        if (bounds == null) {
            return false;
        }
        return contains(bounds.southwest) && contains(bounds.northeast);
    }

    /**
     * 创建一个新的构造器对象
     *
     * @see #including(LatLng)
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Accumulates the smallest rectangle seen so far in public fields. include changes these
     * fields in place, and build and the LatLngBounds constructor read them.
     */
    public static final class Builder {
        /**
         * Starts at positive infinity, with the max at negative infinity, so the first included
         * latitude replaces both.
         */
        public double minLatitude = Double.POSITIVE_INFINITY;

        public double maxLatitude = Double.NEGATIVE_INFINITY;

        /**
         * NaN here means no point has been included yet, and include tests this field for it.
         */
        public double westLongitude = Double.NaN;

        public double eastLongitude = Double.NaN;

        /**
         * 扩展要包含<code> point </ code>的边界
         *
         * @param point
         *            新扩展的边界
         * @return this
         */
        public final Builder include(final LatLng point) {
            // A null point is logged at error level and skipped, so the accumulated edges stay
            // unchanged.
            if (null == point) {
                LogUtil.printLog(Log.ERROR, "LatLngBounds.Builder include point cannot be null!");
                return this;
            }

            minLatitude = Math.min(minLatitude, point.latitude);
            maxLatitude = Math.max(maxLatitude, point.latitude);
            final double longitude = point.longitude;

            // The first point sets both edges to its longitude, a zero-width span that later
            // points widen.
            if (Double.isNaN(westLongitude)) {
                westLongitude = longitude;
                eastLongitude = longitude;
            } else if (!(westLongitude <= eastLongitude
                    ? westLongitude <= longitude && longitude <= eastLongitude
                    : westLongitude <= longitude || longitude <= eastLongitude)) {
                // Reached only when the longitude lies outside the current span; the ternary above
                // covers both the plain and the wrapped case. A point already inside changes
                // nothing.
                if (longitudeDistanceHeadingWest(westLongitude, longitude)
                        < longitudeDistanceHeadingEast(eastLongitude, longitude)) {
                    westLongitude = longitude;
                } else {
                    eastLongitude = longitude;
                }
            }
            return this;
        }

        /**
         * 根据生成器累积的数据创建边界
         *
         * @return 边界
         */
        public final LatLngBounds build() {
            // Goes through the LatLngBounds constructor, which feeds these two corners through a
            // new Builder again.
            return new LatLngBounds
                    (new LatLng(minLatitude, westLongitude), new LatLng(maxLatitude, eastLongitude));
        }
    }

    private boolean containsLatitude(final double latitude) {
        return southwest.latitude <= latitude && latitude <= northeast.latitude;
    }

    /**
     * When west is greater than east, a longitude is inside if it lies at or east of the west edge
     * or at or west of the east edge. For example, west 170 and east -170 contain 175 and -175 but
     * not 0.
     */
    private boolean containsLongitude(double longitude) {
        double westLongitude = southwest.longitude;
        double eastLongitude = northeast.longitude;
        if (westLongitude <= eastLongitude) {
            return westLongitude <= longitude && longitude <= eastLongitude;
        } else {
            // 边界跨越 180 度经线
            return westLongitude <= longitude || longitude <= eastLongitude;
        }
    }

    /**
     * Degrees travelled eastward from the first argument to the longitude. Adding 360 keeps the
     * dividend non-negative for inputs in [-180, 180], because Java's % keeps the dividend's sign,
     * so the result lies in [0, 360). Example: from 170 to -170 gives (-170 - 170 + 360) % 360 =
     * 20.
     */
    private static double longitudeDistanceHeadingEast(final double westLongitude,
                                                       final double longitude) {
        return (longitude - westLongitude + 360) % 360;
    }

    /**
     * Degrees travelled westward from the first argument to the longitude. Example: from -170 to
     * 170 gives (-170 - 170 + 360) % 360 = 20.
     */
    private static double longitudeDistanceHeadingWest(final double eastLongitude,
                                                       final double longitude) {
        return (eastLongitude - longitude + 360) % 360;
    }


    /**
     * 获取中心点
     */
    public LatLng getCenter() {
        // Average of the corner coordinates on each axis; a bounds crossing the 180 meridian
        // takes the east edge 360 degrees further east first.
        double eastLongitude = this.northeast.longitude;
        if (this.southwest.longitude > eastLongitude) {
            eastLongitude += 360;
        }
        double centerLongitude = (this.southwest.longitude + eastLongitude) / 2;
        // Folds a midpoint past 180 back into range. West 170 and east -150 average to 190, which
        // is returned as -170; west 170 and east -170 average to exactly 180, which is kept.
        if (centerLongitude > 180) {
            centerLongitude -= 360;
        }
        return new LatLng(
                (this.southwest.latitude + this.northeast.latitude) / 2,
                centerLongitude
        );
    }

    /**
     * 判断两个范围是否相交，相切则直接返回失败
     */
    public boolean intersects(LatLngBounds bounds) {
        // Null-guarded, and true when either direction of intersect reports overlap, so edges that
        // only touch still give false.
        return bounds != null && (this.intersect(bounds) || bounds.intersect(this));
    }
}
