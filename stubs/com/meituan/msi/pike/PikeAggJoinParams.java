// Stand-in for MSI's AggPike.joinClient request.
package com.meituan.msi.pike;

public class PikeAggJoinParams extends PikeBaseParams {
    public String aggId;
}
