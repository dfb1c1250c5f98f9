/*
 * Wraps one candidate location for fusion with its kind, a normalized provider name and the inputs
 * used to rank candidates. The four-argument constructor rewrites the provider, origin and source
 * of the passed location in place and fills in its coordinate type. The five-argument one then
 * adds one-hot kind and type flags and discrete age and accuracy levels, which bucketIndex
 * computes against the static bound tables. The static scoring helpers take the provider strings
 * as normalized here and return -404 for a provider or value they do not handle.
 */
package com.meituan.android.common.locate.fusionlocation.bean;

import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.util.ChinaBoundary;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public final class FusionCandiPoint {

    /**
     * Each code is one more than the constant's slot in typeFlags.
     */
    public enum PointType {
        GPS(1),
        ROUGH(2),
        GEARS(3),
        NLP(4);

        public final int code;

        PointType(int code) {
            this.code = code;
        }
    }

    /**
     * Each code is one more than the constant's slot in kindFlags; CONS_ROUGH also forces the
     * provider field to "rough".
     */
    public enum PointKind {
        CONS_ROUGH(1),
        SYS_CACHE(2),
        SDK_CACHE(3),
        LAST_POINTS(4),
        NEW_POINT(5);

        public final int code;

        PointKind(int code) {
            this.code = code;
        }
    }
    public final MtLocation location;
    public double speedScore = 0;
    public double timeScore = 0;
    public double accuracyScore = 0;
    public double headingScore = 0;
    public double confidence = 0;
    public double weight = 0;
    public double[] weights;
    public final PointKind kind;
    public int sampleCount;
    public int timeLevel;
    public int accuracyLevel;

    /**
     * describe reads the first four entries as the kind, type, accuracy and age scores.
     */
    public int[] scores;

    /**
     * One-hot array of length four, set only by the five-argument constructor and null otherwise;
     * kindFlags works the same way with five slots.
     */
    public int[] typeFlags;

    public int[] kindFlags;

    public final String provider;

    /**
     * Age limits in seconds giving eight intervals, so timeLevel runs from 7 for the freshest to 0
     * for the oldest.
     */
    public static final double[] ageBounds = new double[] {
            Double.NEGATIVE_INFINITY, 10d, 30d, 60d, 180d, 300d, 900d, 1800d, Double.POSITIVE_INFINITY };
    /**
     * Accuracy limits giving nine intervals, so accuracyLevel runs from 8 for the tightest to 0
     * for the loosest.
     */
    public static final double[] accuracyBounds = new double[] {
            Double.NEGATIVE_INFINITY, 10d, 30d, 50d, 100d, 300d, 500d, 1000d, 5000d, Double.POSITIVE_INFINITY };

    /**
     * CONS_ROUGH has no entry, so looking it up gives null.
     */
    public static final Map<PointKind, Integer> kindPriority = new HashMap<PointKind, Integer>() {{
        put(PointKind.NEW_POINT, 4);
        put(PointKind.SYS_CACHE, 3);
        put(PointKind.SDK_CACHE, 2);
        put(PointKind.LAST_POINTS, 1);
    }};

    /**
     * A provider not listed here, including "rough", gives null on lookup.
     */
    public static final Map<String, Integer> providerPriority = new HashMap<String, Integer>() {{
        int mainScore = 5;
        put("gps", mainScore);
        put("mars", mainScore);

        int backupScore = 3;
        put("gears", backupScore);
        put("ugrn", backupScore);

        int fusedScore = 2;
        put("fused", fusedScore);

        int publicScore = 1;
        put("network", publicScore);
        put("nlp", publicScore);
    }};

    /**
     * Half-up rounding to cents, e.g. 3.14159 becomes 314.159, rounds to 314 and returns 3.14.
     */
    public static double roundTo2Decimals(double a) {
        return Math.round(a * 100.0) / 100.0;
    }

    /**
     * Finds the interval (bounds[k], bounds[k+1]] holding val and flips it so smaller values get
     * higher levels; a value in no interval, such as NaN, keeps idx 0 and gets the top level.
     */
    public static int bucketIndex(double val, double[] bounds) {
        int idx = 0;
        for (int k = 0; k < bounds.length - 1; k++) {
            if (val > bounds[k] && val <= bounds[k + 1]) {
                idx = k;
                break;
            }
        }
        // Example: an age of 45 lies in (30, 60] at k = 3, so the result is 9 - 2 - 3 = 4.
        return bounds.length - 2 - idx;
    }

    /**
     * 精度评分
     */
    public static int scoreAccuracy(String provider, float accuracy) {
        // Each provider group has its own tiers, with higher scores for smaller accuracy values.
        switch (provider) {
            case "gps":
            case "mars": {
                if (accuracy <= 10f) {
                    return 5;
                } else if (accuracy > 10f && accuracy <= 30f) {
                    return 4;
                } else if (accuracy > 30f && accuracy <= 50f) {
                    return 3;
                } else if (accuracy > 50f && accuracy <= 100f) {
                    return 0;
                } else if (accuracy > 100f && accuracy < 500f) {
                    return -5;
                } else if (accuracy >= 500f && accuracy < 1000f) {
                    return -10;
                } else if (accuracy >= 1000f) {
                    return -15;
                }
            }
            break;
            case "nlp":
            case "network":
            {
                if (accuracy <= 50f) {
                    return 5;
                } else if (accuracy > 50f && accuracy <= 100f) {
                    return 3;
                } else if (accuracy > 100f && accuracy <= 300f) {
                    return 0;
                } else if (accuracy > 300f && accuracy < 500f) {
                    return -5;
                } else if (accuracy >= 500f && accuracy <= 1000f) {
                    return -7;
                } else if (accuracy > 1000f && accuracy < 5000f) {
                    return -10;
                } else if (accuracy >= 5000f) {
                    return -15;
                }
            }
            break;
            case "gears":
            case "ugrn": {
                if (accuracy <= 30f) {
                    return 5;
                } else if (accuracy > 30f && accuracy <= 60f) {
                    return 4;
                } else if (accuracy > 60f && accuracy <= 100f) {
                    return 3;
                } else if (accuracy > 100f && accuracy <= 150f) {
                    return 1;
                } else if ((accuracy > 150f && accuracy <= 300f) || accuracy == 400f) {
                    return 0;
                } else if (accuracy > 300f && accuracy != 400) {
                    return -3;
                }
            }
            break;
            case "fused": {
                if (accuracy <= 20f) {
                    return 5;
                } else if (accuracy > 20f && accuracy <= 50f) {
                    return 4;
                } else if (accuracy > 50f && accuracy <= 100f) {
                    return 3;
                } else if (accuracy > 100f && accuracy <= 300f) {
                    return 0;
                } else if (accuracy > 300f && accuracy < 500f) {
                    return -5;
                } else if (accuracy >= 500f && accuracy <= 1000f) {
                    return -7;
                } else if (accuracy > 1000f && accuracy < 5000f) {
                    return -10;
                } else if (accuracy >= 5000f) {
                    return -15;
                }
            }
            break;
            default: {
                return -404;
            }
        }
        // Reached when no tier matched, e.g. a NaN accuracy, since every comparison with NaN is
        // false.
        return -404;
    }

    /**
     * Providers not listed, such as "ugrn", map to GPS; the constructor already rewrites "ugrn"
     * providers to "gears".
     */
    public static PointType pointTypeOf(String provider) {
        switch (provider) {
            case "gps":
            case "mars":
                return PointType.GPS;
            case "gears":
                return PointType.GEARS;
            case "rough":
                return PointType.ROUGH;
            case "network":
            case "fused":
            case "nlp":
                return PointType.NLP;
            default:
                return PointType.GPS;
        }
    }

    /**
     * 时间评分
     */
    public static int ageScore(String provider, float diff) {
        switch (provider) {
            case "gps":
            case "mars": {
                if (diff <= 10f) {
                    return 5;
                } else if (diff > 10f && diff <= 30f) {
                    return 3;
                } else if (diff > 30f && diff <= 60f) {
                    return 0;
                } else if (diff > 60f && diff <= 180f) {
                    return -3;
                } else if (diff > 180f && diff <= 300f) {
                    return -5;
                } else if (diff > 300f && diff <= 600f) {
                    return -10;
                } else if (diff > 600f) {
                    return -15;
                }
            }
            break;
            case "nlp":
            case "network":
            case "gears":
            case "ugrn":
            case "fused":
            {
                if (diff <= 30f) {
                    return 5;
                } else if (diff > 30f && diff <= 60f) {
                    return 4;
                } else if (diff > 60f && diff <= 120f) {
                    return 3;
                } else if (diff > 120f && diff <= 300f) {
                    return 1;
                } else if (diff > 300f && diff <= 600f) {
                    return 0;
                } else if (diff > 600f && diff <= 1800f) {
                    return -5;
                } else if (diff > 1800f) {
                    return -10;
                }
            }
            // Also reached by fall-through from the group above when none of its tiers matched.
            default: {
                return -404;
            }
        }
        return -404;
    }

    public FusionCandiPoint(MtLocation point, PointKind kind, String from, String source, int netDelayAdj) {
        this(point, kind, from, source);
        kindFlags = new int[PointKind.values().length];
        kindFlags[this.kind.code - 1] = 1;
        typeFlags = new int[PointType.values().length];

        PointType pointType = pointTypeOf(this.provider);
        typeFlags[pointType.code - 1] = 1;
        // Age in whole seconds, truncated; a timestamp in the future gives a negative age, which
        // lands in the lowest bucket and so the top level.
        long timeDiff = (System.currentTimeMillis() - point.getTime()) / 1000;

        // network-based points get the extra delay added to their age
        if (pointType == PointType.NLP || pointType == PointType.GEARS) {
            timeDiff += netDelayAdj;
        }
        float accuracy = point.getAccuracy();
        // Example: an age of 45 s gives level 4, and an accuracy of 25 lies in (10, 30] at k = 2,
        // giving accuracyLevel 10 - 2 - 2 = 6.
        this.timeLevel = bucketIndex(timeDiff, ageBounds);
        this.accuracyLevel = bucketIndex(accuracy, accuracyBounds);
    }

    public FusionCandiPoint(MtLocation point, PointKind kind, String from, String source) {
        this.speedScore = 0;
        this.timeScore = 0;
        this.accuracyScore = 0;
        this.headingScore = 0;
        this.confidence = 0;
        this.weight = 0;
        // Normalizes the provider on the caller's object itself: "gps" becomes "mars", "nlp"
        // becomes "network", and any name containing "ugrn" or "rough" becomes "gears".
        String location = point.getProvider();
        if ("gps".equals(location)) {
            point.setProvider("mars");
        } else if ("nlp".equals(location)) {
            point.setProvider("network");
        } else if (!TextUtils.isEmpty(location) && (location.contains("ugrn") || location.contains("rough"))) {
            point.setProvider("gears");
        }

        // An existing origin is kept; the argument only fills a blank one.
        if (TextUtils.isEmpty(point.getFrom())) {
            point.setFrom(from);
        }
        // A non-empty source always overwrites the location's own.
        if (!TextUtils.isEmpty(source)) {
            point.setSource(source);
        }

        this.location = point;
        // Reads the provider after the rewrite above, so a "gps" point gets the provider "mars"
        // unless the kind is CONS_ROUGH.
        this.provider = kind == PointKind.CONS_ROUGH ? "rough" : point.getProvider();
        this.kind = kind;
        // A type of 0 is treated as unset and is filled in from the point's latitude and
        // longitude.
        if (point.getCoordinateType() == 0) {
            ChinaBoundary.applyCoordinateType(point, point.getLatitude(), point.getLongitude());
        }
    }

    public final String describe() {
        // Returns an empty string when no scores were set; a non-empty array needs at least four
        // entries.
        if (scores == null || scores.length == 0) {
            return "";
        }
        // MessageFormat formats the ints with the locale's grouping, so 1234 would print as
        // "1,234".
        return MessageFormat.format("kind#{0},type#{1},acc#{2},age#{3}", scores[0], scores[1], scores[2], scores[3]);
    }

    public final int getCoordinateType() {
        // -1 signals a missing location.
        return location == null ? -1 : location.getCoordinateType();
    }
}
