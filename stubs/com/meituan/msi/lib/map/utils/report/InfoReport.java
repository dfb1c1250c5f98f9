// Stand-in for the MSI map library's info report record (what ReportUtil passes on).
package com.meituan.msi.lib.map.utils.report;

public class InfoReport {
}
