// Stand-in for MSI's RecorderManager.onError event body.
package com.meituan.msi.api.record;

public class OnErrorEvent {
    public String errMsg;
    public int errCode;
}
