/*
 * Response bean for a disk-info query: used space, total space and installed package size.
 */
package com.meituan.msi.api.diskinfo;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class DiskInfoResponse {
    //已用空间
    public long usedSpace;
    //总空间
    public long totalSpace;
    //安装包大小
    public long appSize;
}
