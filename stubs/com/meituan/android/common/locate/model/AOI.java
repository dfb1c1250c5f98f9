// Stands in for the legacy locate SDK's area of interest (SDK class not in the first commit).
package com.meituan.android.common.locate.model;

import java.io.Serializable;

public class AOI implements Serializable {
    public long id;
    public String name;
    public String location;
    public String type;
    public double distance;
}
