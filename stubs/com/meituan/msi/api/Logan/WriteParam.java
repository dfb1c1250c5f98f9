// Stand-in for MSI's loganWrite request.
package com.meituan.msi.api.Logan;

public class WriteParam {
    public String logString;
    public int logType;
    public String[] logTags;
}
