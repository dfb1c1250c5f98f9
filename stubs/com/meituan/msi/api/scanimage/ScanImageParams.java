// Stand-in for MSI's scanCodeWithImage request.
package com.meituan.msi.api.scanimage;

public class ScanImageParams {
    public String imageUrl;
}
