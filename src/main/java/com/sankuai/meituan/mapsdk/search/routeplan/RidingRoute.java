/*
 * Represents one riding route: origin, destination, distance, duration, an encoded polyline and a
 * list of Step entries. Coordinates are held as strings and turned into LatLngPoint values by
 * LatLngUtils only when a getter first asks for them. The parsed values are then cached until the
 * matching setter replaces the string. Both RidingRoute and Step are Parcelable, and in each the
 * Parcel constructor must read fields in exactly the order writeToParcel writes them. The cached
 * points are not parcelled and are rebuilt after a round trip.
 */
package com.sankuai.meituan.mapsdk.search.routeplan;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sankuai.meituan.mapsdk.internal.LatLngUtils;
import com.sankuai.meituan.mapsdk.search.core.LatLngPoint;

import java.util.ArrayList;
import java.util.List;

public final class RidingRoute implements Parcelable {

    public static class Step implements Parcelable{

        /**
         * Used when a Parcel rebuilds Steps, including through createTypedArrayList in the
         * RidingRoute Parcel constructor.
         */
        public static final Creator<Step> CREATOR = new Creator<Step>() {
            @Override
            public Step createFromParcel(Parcel in) {
                return new Step(in);
            }

            @Override
            public Step[] newArray(int size) {
                return new Step[size];
            }
        };

        private String action;
        @SerializedName("assistant_action")
        private String assistAction;
        private double distance;
        private double duration;
        private String instruction;
        @SerializedName("point_cnt")
        private int pointCount;
        @SerializedName("polyline_idx")
        private int polylineIndex;
        @SerializedName("road_name")
        private String roadName;
        /**
         * Starts as an empty list so the Parcel constructor can fill it in place. setTypes can
         * replace it with any list, null included.
         */
        @SerializedName("type")
        private List<Integer> types = new ArrayList<>();

        /**
         * Reads in writeToParcel's order: instruction, roadName, types, distance, duration,
         * polylineIndex, pointCount, action, assistAction. Moving one read or write on either side
         * shifts every later value.
         */
        public Step(Parcel in) {
            this.instruction = in.readString();
            this.roadName = in.readString();
            // readList appends to the existing list. That list is the empty one from the field
            // initializer, because initializers run before this body.
            in.readList(this.types, Integer.class.getClassLoader());
            this.distance = in.readDouble();
            this.duration = in.readDouble();
            this.polylineIndex = in.readInt();
            this.pointCount = in.readInt();
            this.action = in.readString();
            this.assistAction = in.readString();
        }

        @Override
        public String toString() {
            return "Step{" +
                    "instruction='" + instruction + '\'' +
                    ", roadName='" + roadName + '\'' +
                    ", types=" + types +
                    ", distance=" + distance +
                    ", duration=" + duration +
                    ", polylineIndex=" + polylineIndex +
                    ", pointCount=" + pointCount +
                    ", action='" + action + '\'' +
                    ", assistAction='" + assistAction + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Any field added to Step must be written here and read at the same position in the Parcel
         * constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.instruction);
            dest.writeString(this.roadName);
            dest.writeList(this.types);
            dest.writeDouble(this.distance);
            dest.writeDouble(this.duration);
            dest.writeInt(this.polylineIndex);
            dest.writeInt(this.pointCount);
            dest.writeString(this.action);
            dest.writeString(this.assistAction);
        }

        public String getAction() {
            return action;
        }

        public String getAssistAction() {
            return assistAction;
        }

        public double getDistance() {
            return distance;
        }

        public double getDuration() {
            return duration;
        }

        public String getInstruction() {
            return instruction;
        }

        public int getPointCount() {
            return pointCount;
        }

        public int getPolylineIndex() {
            return polylineIndex;
        }

        public String getRoadName() {
            return roadName;
        }

        public List<Integer> getTypes() {
            return types;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setAssistAction(String assistAction) {
            this.assistAction = assistAction;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public void setDuration(double duration) {
            this.duration = duration;
        }

        public void setInstruction(String instruction) {
            this.instruction = instruction;
        }

        public void setPointCount(int pointCount) {
            this.pointCount = pointCount;
        }

        public void setPolylineIndex(int polylineIndex) {
            this.polylineIndex = polylineIndex;
        }

        public void setRoadName(String roadName) {
            this.roadName = roadName;
        }

        public void setTypes(List<Integer> types) {
            this.types = types;
        }
    }

    /**
     * Lazy cache of destination parsed as a point. Null means it has not been parsed yet or
     * setDestination has reset it.
     */
    private LatLngPoint destPoint;

    private double distance;

    private double duration;

    /**
     * Raw destination string, and the source that getDestination parses.
     */
    private String destination;

    /**
     * Lazy cache of the parsed polyline, reset by setPolyline.
     */
    private List<LatLngPoint> latLngPoints;

    /**
     * Lazy cache of origin parsed as a point, reset by setOrigin.
     */
    private LatLngPoint originPoint;

    private String origin;

    /**
     * Encoded polyline string that getPolyline parses into latLngPoints.
     */
    private String polyline;

    private List<Step> steps;

    public static final Creator<RidingRoute> CREATOR = new Creator<RidingRoute>() {
        @Override
        public RidingRoute createFromParcel(Parcel in) {
            return new RidingRoute(in);
        }

        @Override
        public RidingRoute[] newArray(int size) {
            return new RidingRoute[size];
        }
    };

    /**
     * Reads origin, destination, distance, duration, polyline and steps in writeToParcel's order.
     * The three caches stay null and fill on the first getter call.
     */
    public RidingRoute(Parcel in) {
        this.origin = in.readString();
        this.destination = in.readString();
        this.distance = in.readDouble();
        this.duration = in.readDouble();
        this.polyline = in.readString();
        // createTypedArrayList builds each element with Step.CREATOR, matching writeTypedList in
        // writeToParcel.
        this.steps = in.createTypedArrayList(Step.CREATOR);
    }

    /**
     * Parses on the first call and returns the same cached object afterwards. If the parse yields
     * null, the next call tries again.
     */
    public LatLngPoint getDestination() {
        if (destPoint == null) {
            destPoint = LatLngUtils.parsePoint(destination);
        }
        return destPoint;
    }

    public LatLngPoint getOrigin() {
        if (originPoint == null) {
            originPoint = LatLngUtils.parsePoint(origin);
        }
        return originPoint;
    }

    /**
     * Returns the cached list itself, so any change a caller makes to it is seen by later callers
     * until setPolyline resets the cache.
     */
    public List<LatLngPoint> getPolyline() {
        if (latLngPoints == null) {
            latLngPoints = LatLngUtils.parsePoints(polyline);
        }
        return latLngPoints;
    }

    /**
     * Prints the raw coordinate strings, not the parsed points.
     */
    @Override
    public String toString() {
        return "RidingRoute{" +
                "origin='" + origin + '\'' +
                ", destination='" + destination + '\'' +
                ", distance=" + distance +
                ", duration=" + duration +
                ", polyline='" + polyline + '\'' +
                ", steps=" + steps +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.origin);
        dest.writeString(this.destination);
        dest.writeDouble(this.distance);
        dest.writeDouble(this.duration);
        dest.writeString(this.polyline);
        dest.writeTypedList(this.steps);
    }

    public double getDistance() {
        return distance;
    }

    public double getDuration() {
        return duration;
    }

    public List<Step> getSteps() {
        return steps;
    }

    /**
     * Clearing destPoint makes the next getDestination parse the new string; without this the old
     * point would still be returned.
     */
    public void setDestination(String destination) {
        this.destination = destination;
        this.destPoint = null;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * Takes an int that widens into the double field, so a fractional duration cannot be set
     * through this method.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
        this.originPoint = null;
    }

    /**
     * Resetting latLngPoints makes the next getPolyline parse the new string.
     */
    public void setPolyline(String polyline) {
        this.polyline = polyline;
        this.latLngPoints = null;
    }

    public void setSteps(List<Step> steps) {
        this.steps = steps;
    }
}
