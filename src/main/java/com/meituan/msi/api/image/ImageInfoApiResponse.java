/*
 * Carries image info returned to MSI callers, with ExtraInfo built from EXIF data. convertByFile
 * opens the EXIF reader and hands it to convertByExifInterface, which copies the camera, GPS
 * reference and date tags, plus the coordinates when fullyInfo is set.
 */
package com.meituan.msi.api.image;

import android.media.ExifInterface;
import android.os.Build;

import androidx.annotation.Keep;

import com.meituan.msi.annotations.MsiSupport;

import java.io.File;
import java.io.IOException;

@MsiSupport
@Keep
public class ImageInfoApiResponse {

    public String path;
    public long size;
    public int width;
    public int height;
    public String type;
    public String orientation;
    public long bitmapByteCount;
    public ExtraInfo _mt;

    @MsiSupport
    @Keep
    public static class ExtraInfo {
        public String camera;
        public String dateTimeOriginal;
        public String datetime;
        public String latitudeRef;
        public String longitudeRef;

        /**
         * Boxed so they stay null when coordinates are absent or not requested.
         */
        public Float latitude;
        public Float longitude;

        public static ExtraInfo convertByFile(File filePath, boolean fullyInfo) {
            ExifInterface exifInterface = null;
            try {
                exifInterface = new ExifInterface(filePath.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            return convertByExifInterface(exifInterface, fullyInfo);
        }

        public static ExtraInfo convertByExifInterface(ExifInterface exifInterface, boolean fullyInfo) {
            if (exifInterface == null) {
                return null;
            }
            ExtraInfo extraInfo = new ExtraInfo();
            // Only the coordinates depend on fullyInfo; every other tag is copied either way.
            if (fullyInfo) {
                float[] latLong = new float[2];
                if (exifInterface.getLatLong(latLong)) {
                    extraInfo.latitude = latLong[0];
                    extraInfo.longitude = latLong[1];
                }
            }
            // Missing tags concatenate as the text null; for example, make X with no model gives
            // X;null.
            extraInfo.camera = exifInterface.getAttribute(ExifInterface.TAG_MAKE) + ";" + exifInterface.getAttribute(ExifInterface.TAG_MODEL);
            extraInfo.latitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            extraInfo.longitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            // TAG_DATETIME_ORIGINAL on the platform ExifInterface needs API 24, so on older
            // devices dateTimeOriginal stays null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                extraInfo.dateTimeOriginal = exifInterface.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
            }
            extraInfo.datetime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
            return extraInfo;
        }
    }


}
