// Stand-in for the MSI "preload" response of MachPro: whether the warm-up started.
package com.sankuai.waimai.machpro.msi;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class WarmUpResponse {
    public boolean result;
}
