/*
 * Keeps string-keyed weights and locations plus a last time, which reset empties or sets to -1;
 * the constructor calls reset.
 */
package com.meituan.android.common.locate.posdrift;

import com.meituan.android.common.locate.MtLocation;

import java.util.HashMap;

class DriftStore {
    public HashMap<String, Double> weights;
    public HashMap<String, MtLocation> locations;

    public double lastTime = -1.0;

    public DriftStore() {
        reset();
    }

    public final void reset() {
        weights = new HashMap<>();
        locations = new HashMap<>();
        locations.clear();
        weights.clear();
        lastTime = -1.0;
    }

    /**
     * Subtracts deltaTime from every weight, e.g. 5.0 minus 1.5 gives 3.5; weights can go below
     * zero and no entry is removed. Replacing values of existing keys is not a structural change,
     * so the loop does not throw.
     */
    public final void decayWeights(double deltaTime) {
        for (String key : weights.keySet()) {
            weights.put(key, weights.get(key) - deltaTime);
        }
    }

}
