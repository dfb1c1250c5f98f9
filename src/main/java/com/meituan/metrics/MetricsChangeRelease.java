/*
 * Declares how tagged change maps from three sources are reported and a release string read.
 */
package com.meituan.metrics;

import java.util.Map;

public interface MetricsChangeRelease {

    enum ChangeType {
        Horn, Diva, AbTest
    }

    void notifyChange(ChangeType type, String tag, String changeTag, Map<String, String> changes);

    String getChangeRelease();
}
