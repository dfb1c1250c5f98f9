// Stand-in for MSI's AggPike.sendMessage request.
package com.meituan.msi.pike;

public class AggPikeUploadMessage extends PikeBaseParams {
    public String alias;
    public String content;
    public int priority;
}
