/*
 * Exposes a name and a feature set; the feature enum declares no constants, so any returned set is
 * empty.
 */
package com.meituan.android.aurora;

import java.util.Set;

public interface AuroraOpportunity {

    enum AuroraOpportunityFeature {

    }

    String getName();

    Set<AuroraOpportunityFeature> getFeature();
}
