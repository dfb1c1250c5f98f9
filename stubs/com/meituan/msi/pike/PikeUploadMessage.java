// Stand-in for MSI's Pike.sendMessage request.
package com.meituan.msi.pike;

public class PikeUploadMessage extends PikeBaseParams {
    public String alias;
    public String content;
}
