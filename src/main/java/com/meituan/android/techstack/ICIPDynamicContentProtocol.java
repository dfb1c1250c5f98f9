/*
 * Contract through which a page supplies its reporting mode, its bundle, page and tech-type names,
 * and an extras map for dynamic-content reporting.
 */
package com.meituan.android.techstack;

import java.util.Map;

public interface ICIPDynamicContentProtocol {
    enum CDCReportType {
        CDCReportTypeDefault, CDCReportTypeDisable, CDCReportTypeManual;

        CDCReportType() {
        }
    }

    CDCReportType getCdcReportType();

    String getCdcBundleName();

    String getCdcPageName();

    String getCdcTechType();

    Map<String, Object> getCdcExtras();
}
