/*
 * Classifies recent GPS motion as moving, stationary or rural from a window of at least five
 * timestamped fixes. A call turns consecutive fixes into bearings and speeds and reduces them to
 * one bearing-spread figure and one mean speed. It writes both into the debug JSON and appends
 * them to two static windows shared by every call. Once each window holds five entries, those
 * entries are counted into bands, and a class is returned only when all five agree, so results
 * depend on earlier calls too.
 */
package com.meituan.android.common.locate.fusionlocation.strategy;

import android.util.Pair;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.fusionlocation.utils.DistanceUtils;
import com.meituan.android.common.locate.fusionlocation.utils.LocationFormatUtils;
import com.meituan.android.common.locate.fusionlocation.utils.SlidingWindow;
import com.meituan.android.common.locate.platform.logs.LocateLogger;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class GpsStabilityDetector {

    /**
     * These hold one bearing-spread and one mean-speed value per qualifying call; both are created
     * with size 5 and are read at indices 0 to 4.
     */
    public static SlidingWindow<Double> angleWindow;
    public static SlidingWindow<Double> speedWindow;

    static {
        angleWindow = new SlidingWindow<>(5);
        speedWindow = new SlidingWindow<>(5);
    }

    // returns 1: dynamic, 2: stationary, 3: rural area, 0: no unclassified sample, -1: undetermined
    public static int detect(SlidingWindow<Pair<Long, MtLocation>> obs, JSONObject debugJo, boolean noISLK) {
        try {
            // A null window, or one with fewer than five fixes, skips everything, including the
            // window updates, and returns -1.
            if (obs != null && obs.size() >= 5) {
                int dynState = 0, stdState = 0, rurState = 0, shdState = 0;

                Pair<Long, MtLocation> obs_s0 = obs.get(0);
                List<Double> angles = new LinkedList<>();
                List<Double> velocities = new LinkedList<>();

                for (int idx = 1; idx < obs.size(); idx++) {
                    Pair<Long, MtLocation> obs_s1 = obs.get(idx);
                    double distance = DistanceUtils.distance(obs_s0.second.getLongitude(),
                            obs_s0.second.getLatitude(), obs_s1.second.getLongitude(),
                            obs_s1.second.getLatitude());
                    double angle = DistanceUtils.bearing(obs_s0.second.getLatitude(),
                            obs_s0.second.getLongitude(), obs_s1.second.getLatitude(),
                            obs_s1.second.getLongitude());
                    // With noISLK, a step of at most 2 from the previous fix is re-measured from
                    // the fix two places back, giving a longer baseline for bearing, distance and
                    // elapsed time.
                    if (noISLK && distance <= 2 && idx >= 2) {
                        obs_s0 = obs.get(idx - 2);
                        distance = DistanceUtils.distance(obs_s0.second.getLongitude(),
                                obs_s0.second.getLatitude(), obs_s1.second.getLongitude(),
                                obs_s1.second.getLatitude());
                        angle = DistanceUtils.bearing(obs_s0.second.getLatitude(),
                                obs_s0.second.getLongitude(), obs_s1.second.getLatitude(),
                                obs_s1.second.getLongitude());
                    }
                    angles.add(angle);
                    // Divides the distance by the timestamp gap over 1000, so a gap of 2000 with
                    // distance 10 gives 5. A zero gap yields an infinite or NaN speed, not an
                    // exception.
                    double velocity = distance / ((obs_s1.first - obs_s0.first) / 1000.0);
                    velocities.add(velocity);
                    // Each step chains from the current fix, so the next pair starts where this
                    // one ended.
                    obs_s0 = obs_s1;
                }

                double angleVar = 360;
                double speedMean;

                // noISLK measures the largest turn between consecutive bearings, wrapped to at
                // most 180, so 350 then 10 counts as 20. Otherwise the spread is the max minus the
                // min of the raw bearings, so the same pair gives 340.
                if (noISLK) {
                    angleVar = 180;
                    if (angles.size() >= 2) {
                        double delta = 0;
                        for (int i = 1; i < angles.size(); i++) {
                            double angle0 = angles.get(i);
                            double angle1 = angles.get(i - 1);
                            double d = Math.abs(angle0 - angle1);
                            //angle range
                            d = d > 180 ? 360 - d : d;
                            if (d > delta) {
                                delta = d;
                            }
                        }
                        angleVar = delta;
                    }
                } else {
                    if (angles.size() != 0) {
                        double maxd = 0, mind = 360;
                        Iterator iterator = angles.iterator();
                        while (iterator.hasNext()) {
                            double d = (double) iterator.next();
                            if (d > maxd) {
                                maxd = d;
                            }
                            if (d < mind) {
                                mind = d;
                            }
                        }
                        angleVar = maxd - mind;
                    }
                }

                speedMean = DistanceUtils.mean(velocities);
                // A null debugJo throws here, before the windows are updated, and ends in the
                // catch with -1.
                debugJo.put("angleRange", LocationFormatUtils.formatRounded(angleVar));
                debugJo.put("speedMean", LocationFormatUtils.formatRounded(speedMean));
                angleWindow.add(angleVar);
                speedWindow.add(speedMean);


                // Until both windows reach five entries, control falls through to the final -1.
                if (angleWindow.size() >= 5 && speedWindow.size() >= 5) {
                    // The bands are tested in order and each sample falls into exactly one. For
                    // example, angle 40 with speed 2 fails the moving and rural tests and counts
                    // as stationary.
                    if (noISLK) {
                        for (int idx = 0; idx < 5; idx++) {
                            if (angleWindow.get(idx) <= 20 && speedWindow.get(idx) >= 6) {
                                dynState++;
                            } else if (angleWindow.get(idx) <= 50 && angleWindow.get(idx) >= 0.01 && speedWindow.get(idx) > 3) {
                                rurState++;
                            } else if (angleWindow.get(idx) <= 90 && angleWindow.get(idx) >= 0.01 && speedWindow.get(idx) <= 3 && speedWindow.get(idx) >= 0.1) {
                                stdState++;
                            } else {
                                shdState++;
                            }
                        }

                        // This is true when no sample landed in the fallback band, so mixed but
                        // classifiable samples return 0 instead of -1.
                        boolean allMeaningLess = shdState == 0;

                        if (dynState == 5) {
                            return 1;
                        } else if (stdState == 5) {
                            return 2;
                        } else if (rurState == 5) {
                            return 3;
                        } else if (allMeaningLess) {
                            return 0;
                        } else {
                            return -1;
                        }
                    } else {
                        // The tests here are independent, so a sample with angle 10 and speed 8
                        // counts as both moving and rural; checking dynState first makes moving
                        // win.
                        for (int idx = 0; idx < 5; idx++) {
                            if (angleWindow.get(idx) <= 20 && speedWindow.get(idx) >= 6) {
                                dynState++;
                            }
                            if (angleWindow.get(idx) <= 50 && angleWindow.get(idx) >= 0.01
                                    && speedWindow.get(idx) <= 3 && speedWindow.get(idx) >= 0.1) {
                                stdState++;
                            }
                            if (angleWindow.get(idx) <= 50 && angleWindow.get(idx) >= 0.01 && speedWindow.get(idx) > 3) {
                                rurState++;
                            }
                        }
                    }

                    // Reached only from the non-noISLK branch, which never returns 0.
                    if (dynState == 5) {
                        return 1;
                    } else if (stdState == 5) {

                        return 2;
                    } else if (rurState == 5) {
                        return 3;

                    } else {
                        return -1;
                    }

                }
            }
        } catch (Throwable e) {
            // Any failure is logged with its message at level 3, and the method returns -1.
            LocateLogger.log(new StringBuilder("GpsStabilityDetection\n").append(e.getMessage()).toString(), 3);
        }
        return -1;
    }

}
