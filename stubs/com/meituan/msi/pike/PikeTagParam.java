// Stand-in for MSI's Pike bind/unbind tag request.
package com.meituan.msi.pike;

public class PikeTagParam extends PikeBaseParams {
    public String tag;
}
