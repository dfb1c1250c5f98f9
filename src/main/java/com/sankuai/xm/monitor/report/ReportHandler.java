package com.sankuai.xm.monitor.report;

import com.sankuai.xm.monitor.report.db.ReportBean;

/**
 * Callers should expect null. EleReportHandler returns it when conversion fails.
 */
interface ReportHandler<KN, P> {

    /**
     * 返回单条待上报数据 {@link ReportBean}
     *
     * @return 单条待上报数据
     */
    ReportBean convertToReportBean(KN key, P param);
}
