/*
 * Holds a public weight set from the constructor's second argument.
 */
package com.meituan.android.common.locate.posdrift;

import com.meituan.android.common.locate.MtLocation;

class WeightedLocation {
    public double weight;

    public WeightedLocation(MtLocation mtLocation, double weight) {
        this.weight = weight;
    }
}
