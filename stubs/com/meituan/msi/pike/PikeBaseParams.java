// Stand-in for MSI's Pike request base: the business id.
package com.meituan.msi.pike;

public class PikeBaseParams {
    public String bizId;
}
