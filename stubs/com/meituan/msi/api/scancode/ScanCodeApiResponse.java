// Stand-in for MSI's scanCode result.
package com.meituan.msi.api.scancode;

public class ScanCodeApiResponse {
    public String result;
    public String scanType;
    public String charSet;
}
