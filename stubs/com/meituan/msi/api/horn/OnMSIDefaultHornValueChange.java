// Stand-in for MSI's onMSIDefaultHornValueChange event body.
package com.meituan.msi.api.horn;

public class OnMSIDefaultHornValueChange {
    public String type;
    public boolean enable;
    public String content;
}
