// Stands in for the legacy locate SDK's recorded locate point (SDK class not in the first commit); the id is the fix
// time in milliseconds.
package com.meituan.android.common.locate.model;

public class LocatePoint {
    public long id;
    public double latitude;
    public double longitude;
    public float accuracy;
    public double altitude;
    public int type;
    public String source;
    public String session;
    public float speed;
    public String fdId;
    public String poi;
    public String address;

    public LocatePoint(long time, double latitude, double longitude, float accuracy, String source, String address, int type) {
        this.id = time;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.source = source;
        this.address = address;
        this.type = type;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    /** A fix of a locate source (gps, gears, nlp). */
    public static class GpsPoint extends LocatePoint {
        public GpsPoint(long time, double latitude, double longitude, float accuracy, String source, String address) {
            super(time, latitude, longitude, accuracy, source, address, 1);
        }
    }

    /** A fix of the system's network provider. */
    public static class NlpPoint extends LocatePoint {
        public NlpPoint(long time, double latitude, double longitude, float accuracy, String address) {
            super(time, latitude, longitude, accuracy, "nlp", address, 2);
        }
    }
}
