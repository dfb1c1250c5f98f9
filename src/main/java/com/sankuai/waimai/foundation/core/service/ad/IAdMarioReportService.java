/*
 * Contract for passing a statistics EventInfo to a reporting implementation.
 */
package com.sankuai.waimai.foundation.core.service.ad;

import com.meituan.android.common.statistics.entity.EventInfo;

public interface IAdMarioReportService {

    void report(EventInfo eventInfo);
}
