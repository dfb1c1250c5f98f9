// Stand-in for Titans' error statistics contract.
package com.sankuai.titans.protocol.services;

import java.util.Map;

public interface IStatisticsService {
    void reportClassError(String className, String method, Throwable error);

    void reportClassError(String className, String method, Throwable error, Map<String, Object> extra);
}
