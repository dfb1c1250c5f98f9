// Stand-in for the locate SDK's displacement settings (served by the maker's config server): the defaults, no business configured.
package com.meituan.android.common.locate.reporter;

import android.content.Context;

public class DisplacementConfig {
    private static volatile DisplacementConfig instance;

    /** Comma lists; the position of a business in bizNames picks its granularity and strategy. */
    public String bizNames = "";
    public String granularities = "";
    public String strategies = "";
    public int poiDistanceThreshold = 100;
    public int aoiDistanceThreshold = 100;
    public double poiWeightThreshold = 0.5;
    public boolean comparePoi = true;
    public boolean compareAoi = true;

    public static DisplacementConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (DisplacementConfig.class) {
                if (instance == null) {
                    instance = new DisplacementConfig();
                }
            }
        }
        return instance;
    }

    public boolean containsBiz(String bizName) {
        if (bizName == null || bizNames.isEmpty()) {
            return false;
        }
        for (String name : bizNames.split(",")) {
            if (bizName.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
