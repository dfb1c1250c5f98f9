// Stand-in for MSI's loganUpload request.
package com.meituan.msi.api.Logan;

public class UploadParam {
    public String bizidString;
    public int bizid;
    public String date;
}
