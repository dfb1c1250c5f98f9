/*
 * Names a bundle to warm plus the sub-bundles warmed with it.
 */
package com.sankuai.waimai.machpro.warmup;

import java.util.ArrayList;

public class MPWarmBundleInfo {

    public String bundleName;

    public ArrayList<String> subBundleNames;
}
