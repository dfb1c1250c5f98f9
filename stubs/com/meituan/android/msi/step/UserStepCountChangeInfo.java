// Stands in for MSI's userStepCountChangeEvent payload.
package com.meituan.android.msi.step;

public class UserStepCountChangeInfo {
    public long timestamp;
    public int step;
}
