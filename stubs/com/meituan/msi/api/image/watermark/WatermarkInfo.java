// Stand-in for MSI's watermark item: icon and text.
package com.meituan.msi.api.image.watermark;

public class WatermarkInfo {
    public String icon;
    public String desc;
}
