// Stand-in for MRN's extra payload type of a Babel report request.
package com.meituan.android.mrn.base.service.babel;

public interface MrnBabelReportParamExtra {
}
