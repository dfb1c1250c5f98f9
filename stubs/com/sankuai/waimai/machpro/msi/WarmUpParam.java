// Stand-in for the MSI "preload" request of MachPro: which bundle to warm, and its sub-bundles.
package com.sankuai.waimai.machpro.msi;

import com.meituan.msi.annotations.MsiSupport;

import java.util.ArrayList;

@MsiSupport
public class WarmUpParam {
    public String bundleName;
    public boolean warmUpBundle;
    public ArrayList<String> subBundles;
}
