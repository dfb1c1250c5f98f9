/*
 * Holds one walking route plan: origin, destination and polyline as raw strings, plus distance,
 * duration and a list of Step segments. Each coordinate getter parses its string on first call and
 * caches the result. The matching string setter clears that cache so the next get parses again.
 * WalkingRoute and Step both implement Parcelable, and each writes and reads its fields in one
 * fixed order. The parsed caches are never parcelled, so a copy rebuilt from a Parcel parses again
 * on first access. The SerializedName annotations on Step map its fields to JSON keys.
 */
package com.sankuai.meituan.mapsdk.search.routeplan;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sankuai.meituan.mapsdk.internal.LatLngUtils;
import com.sankuai.meituan.mapsdk.search.core.LatLngPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行方案
 *
 */
public final class WalkingRoute implements Parcelable {

    private String origin;
    private String destination;
    private double distance;
    private double duration;
    private String polyline;
    private List<Step> steps;

    /**
     * These hold the parsed forms of origin, destination and polyline. Null means "not parsed
     * yet". writeToParcel skips them, so they never cross a Parcel.
     */
    private LatLngPoint originPoint;
    private LatLngPoint destPoint;
    private List<LatLngPoint> latLngPoints;

    public static class Step implements Parcelable {
        private String instruction;
        @SerializedName("road_name")
        private String roadName;
        @SerializedName("type")
        private List<Integer> types = new ArrayList<>();
        private double distance;
        private double duration;
        @SerializedName("polyline_idx")
        private int polylineIndex;
        @SerializedName("point_cnt")
        private int pointCount;
        private String action;
        @SerializedName("assistant_action")
        private String assistAction;

        /**
         * Reads fields in exactly the order writeToParcel writes them. If one side is reordered or
         * gains a field without the other, every later value lands in the wrong field.
         */
        public Step(Parcel in) {
            instruction = in.readString();
            roadName = in.readString();
            in.readList(types, Integer.class.getClassLoader());
            distance = in.readDouble();
            duration = in.readDouble();
            polylineIndex = in.readInt();
            pointCount = in.readInt();
            action = in.readString();
            assistAction = in.readString();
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

        /**
         * Returns the live list, so changes the caller makes show up in this Step and in its
         * parcel.
         */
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

        /**
         * Replaces the list instance itself. The caller's list is then shared with this Step and
         * written out by writeToParcel.
         */
        public void setTypes(List<Integer> types) {
            this.types = types;
        }

        /**
         * WalkingRoute's Parcel constructor passes this creator to createTypedArrayList to rebuild
         * each Step.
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(instruction);
            parcel.writeString(roadName);
            parcel.writeList(types);
            parcel.writeDouble(distance);
            parcel.writeDouble(duration);
            parcel.writeInt(polylineIndex);
            parcel.writeInt(pointCount);
            parcel.writeString(action);
            parcel.writeString(assistAction);
        }
    }

    /**
     * Restores only the raw fields, in writeToParcel's order. The three caches stay null until a
     * getter parses them.
     */
    public WalkingRoute(Parcel in) {
        origin = in.readString();
        destination = in.readString();
        distance = in.readDouble();
        duration = in.readDouble();
        polyline = in.readString();
        // Pairs with writeTypedList in writeToParcel; each element is rebuilt through
        // Step.CREATOR.
        steps = in.createTypedArrayList(Step.CREATOR);
    }

    /**
     * Parses destination only while destPoint is null. If parsePoint gives null, nothing is cached
     * and every call parses again.
     */
    public LatLngPoint getDestination() {
        if (destPoint == null) {
            destPoint = LatLngUtils.parsePoint(destination);
        }
        return destPoint;
    }

    /**
     * Uses the same lazy pattern as getDestination, applied to the origin string.
     */
    public LatLngPoint getOrigin() {
        if (originPoint == null) {
            originPoint = LatLngUtils.parsePoint(origin);
        }
        return originPoint;
    }

    /**
     * Converts the whole polyline string at once and returns the cached list on later calls, until
     * setPolyline clears it.
     */
    public List<LatLngPoint> getPolyline() {
        if (latLngPoints == null) {
            latLngPoints = LatLngUtils.parsePoints(polyline);
        }
        return latLngPoints;
    }

    @Override
    public String toString() {
        // Prints the raw strings, not the parsed points, so it never triggers parsing.
        return "WalkingRoute{" +
                "origin='" + origin + '\'' +
                ", destination='" + destination + '\'' +
                ", distance=" + distance +
                ", duration=" + duration +
                ", polyline='" + polyline + '\'' +
                ", steps=" + steps +
                '}';
    }

    public static final Creator<WalkingRoute> CREATOR = new Creator<WalkingRoute>() {
        @Override
        public WalkingRoute createFromParcel(Parcel in) {
            return new WalkingRoute(in);
        }

        @Override
        public WalkingRoute[] newArray(int size) {
            return new WalkingRoute[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(origin);
        parcel.writeString(destination);
        parcel.writeDouble(distance);
        parcel.writeDouble(duration);
        parcel.writeString(polyline);
        parcel.writeTypedList(steps);
    }

    public double getDistance() {
        return distance;
    }

    public double getDuration() {
        return duration;
    }

    /**
     * Returns the live list without copying it.
     */
    public List<Step> getSteps() {
        return steps;
    }

    /**
     * Clearing destPoint keeps getDestination from returning a point parsed from the old string.
     */
    public void setDestination(String destination) {
        this.destination = destination;
        this.destPoint = null;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
        this.originPoint = null;
    }

    /**
     * Clearing latLngPoints makes getPolyline parse the new string on its next call.
     */
    public void setPolyline(String polyline) {
        this.polyline = polyline;
        this.latLngPoints = null;
    }

    public void setSteps(List<Step> steps) {
        this.steps = steps;
    }
}
