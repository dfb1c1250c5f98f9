/*
 * Represents an immutable geographic point with latitude, longitude and altitude that can be
 * passed through Android Parcels. The constructors replace a non-finite or out-of-range latitude
 * or longitude with a fixed fallback point while keeping the given altitude. equals compares all
 * three values within a small tolerance. The parcel writes and reads longitude, latitude and
 * altitude in that same order.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.FloatRange;

/**
 * 表示地理坐标点，水平地理坐标表示为：
 * 纬度（Latitude， 北纬正，南纬负）和经度(Longitude，东经正，西经负）。 <br/>
 * 垂直地理坐标使用海拔（数据类型：double）来表示。 <br/>
 */
public class LatLng implements Parcelable {
	/**
	 * 地理坐标纬度
	 */
	public final double latitude;
	/**
	 * 地理坐标经度
	 */
	public final double longitude;
	/**
	 * 垂直方向地理坐标
	 */
	public final double altitude;
	// 纬度、经度和高度的差值都不超过该值时视为相等
	private final static double ERROR_CONSTANT = 0.0000001;

	/**
	 * 用于根据经纬度构建地理坐标
	 *
	 * @param lat
	 *            纬度
	 * @param lng
	 *            经度
	 */
	public LatLng(@FloatRange(from = -90D, to = 90D) double lat,
								@FloatRange(from = -180D, to = 180D) double lng) {
		// Altitude defaults to 0, so points built with this constructor differ only by latitude
		// and longitude.
		this(lat, lng, 0D);
	}

	/**
	 * 用于根据经纬度以及海拔高度构建地理坐标，经纬度无效时使用默认坐标
	 *
	 * @param lat
	 *            纬度
	 * @param lng
	 *            经度
	 * @param alt
	 *            高度
	 */
	public LatLng(@FloatRange(from = -90D, to = 90D) double lat,
								@FloatRange(from = -180D, to = 180D) double lng,
								double alt) {
		// NaN is tested first because it fails every comparison and would otherwise slip past the
		// range tests below; for example (NaN, 10) becomes the fallback point.
		if (Double.isNaN(lat)
				|| Double.isNaN(lng) || Double.isInfinite(lat)
				|| Double.isInfinite(lng)) {
			this.latitude = 39.90850304161814;
			this.longitude = 116.39747477070638;
			this.altitude = alt;
		}else if (lat < -90 || lat > 90) {
			this.latitude = 39.90850304161814;
			this.longitude = 116.39747477070638;
			this.altitude = alt;
		} else if (lng < -180 || lng > 180) {
			this.latitude = 39.90850304161814;
			this.longitude = 116.39747477070638;
			this.altitude = alt;
		}else{
			latitude = lat;
			longitude = lng;
			altitude = alt;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		LatLng latLng = (LatLng) o;
		// Each coordinate may differ by at most 1e-7; for example latitudes 30.0 and 30.00000005
		// differ by 5e-8 and count as equal.
		return Math.abs(latLng.latitude - latitude) <= ERROR_CONSTANT
				&& Math.abs(latLng.longitude - longitude) <= ERROR_CONSTANT
				&& Math.abs(latLng.altitude - altitude) <= ERROR_CONSTANT;
	}

	@Override
	public int hashCode() {
		// The hash uses the exact bit pattern of each double, folds it from 64 to 32 bits with xor
		// of its halves, and combines the three with multiplier 31.
		long latBits = Double.doubleToLongBits(latitude);
		long lngBits = Double.doubleToLongBits(longitude);
		long altBits = Double.doubleToLongBits(altitude);
		return ((int) (latBits ^ latBits >>> 32) * 31
				+ (int) (lngBits ^ lngBits >>> 32)) * 31
				+ (int) (altBits ^ altBits >>> 32);
	}

	/**
	 * Since both constructors substitute the fallback for non-finite or out-of-range input,
	 * instances they create pass this check.
	 */
	public boolean isValid() {
		return !(longitude < -180 || longitude > 180 || Double.isNaN(longitude)
				|| Double.isInfinite(longitude) || latitude < -90
				|| latitude > 90 || Double.isNaN(latitude)
				|| Double.isInfinite(latitude));
	}

	@Override
	public String toString() {
		// Altitude is not included in this text.
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The field order here must match createFromParcel, longitude then latitude then altitude;
		// changing one side alone would swap the coordinates.
		parcel.writeDouble(longitude);
		parcel.writeDouble(latitude);
		parcel.writeDouble(altitude);
	}

	public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
		@Override
		public LatLng createFromParcel(Parcel parcel) {
			double lng = parcel.readDouble();
			double lat = parcel.readDouble();
			double alt = parcel.readDouble();
			// The parceled altitude is restored along with latitude and longitude.
			return new LatLng(lat, lng, alt);
		}

		@Override
		public LatLng[] newArray(int i) {
			return new LatLng[i];
		}
	};
}
