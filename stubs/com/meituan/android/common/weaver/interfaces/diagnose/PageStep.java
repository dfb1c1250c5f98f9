// Stands in for the page-speed monitor SDK's page step: marks the begin, end or instant of a named loading step.
package com.meituan.android.common.weaver.interfaces.diagnose;

import java.util.Map;

public interface PageStep {
    void begin(String stepName);

    void end(String stepName);

    void asyncBegin(String stepName);

    void asyncEnd(String stepName);

    void instant(String stepName);

    void duration(String stepName, long beginNs);

    void duration(String stepName, long beginNs, long endNs);

    PageStep level(PageStepLevel level);

    PageStep args(Map<String, Object> args);
}
