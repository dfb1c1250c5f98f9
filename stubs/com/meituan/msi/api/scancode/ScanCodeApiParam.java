// Stand-in for MSI's scanCode request.
package com.meituan.msi.api.scancode;

public class ScanCodeApiParam {
    public boolean onlyFromCamera;
    public String[] scanType;
}
