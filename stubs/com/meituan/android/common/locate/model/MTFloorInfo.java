// Stands in for the legacy locate SDK's indoor floor info (SDK class not in the first commit).
package com.meituan.android.common.locate.model;

import java.io.Serializable;

public class MTFloorInfo implements Serializable {
    public int num;
    public double weight;
}
