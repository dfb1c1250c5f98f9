// Stands in for the legacy locate SDK's scan parameters of a request.
package com.meituan.android.common.locate.protocal;

public class ScanParams {
    public boolean enabled;
}
