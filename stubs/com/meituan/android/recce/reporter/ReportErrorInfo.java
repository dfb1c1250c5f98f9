// Stands in for Recce's error-report record.
package com.meituan.android.recce.reporter;

public class ReportErrorInfo {
    public final int category;
    public final int level;
    public final int errorType;
    public final String project;
    public final String webVersion;
    public final String secCategory;
    public final String content;

    public ReportErrorInfo(int category, int level, int errorType, String project, String webVersion,
                           String secCategory, String content) {
        this.category = category;
        this.level = level;
        this.errorType = errorType;
        this.project = project;
        this.webVersion = webVersion;
        this.secCategory = secCategory;
        this.content = content;
    }
}
