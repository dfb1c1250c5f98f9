// Stands in for MSI's getUserStepCount response: step counts by day.
package com.meituan.android.msi.step;

import java.util.ArrayList;
import java.util.List;

public class GetStepResponse {
    public List<StepInfo> stepInfoList = new ArrayList<>();

    public void addStepInfo(StepInfo info) {
        stepInfoList.add(info);
    }

    public static class StepInfo {
        public long timestamp;
        public int step;
    }
}
