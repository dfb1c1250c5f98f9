// Stand-in for a bundle's containerConfigs.json (read with Gson); no field of it is read in this tree.
package com.meituan.android.mrn.container;

public class MRNContainerConfig {
}
