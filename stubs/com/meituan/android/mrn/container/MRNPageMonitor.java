// Stand-in for MRN's page-load monitor: keeps the codes and view steps a page went through (nothing is reported).
package com.meituan.android.mrn.container;

import java.util.ArrayList;
import java.util.List;

public class MRNPageMonitor {
    public enum MRNViewStepCode {
        MRNViewStepCodeStart, MRNViewStepCodeRetry, MRNViewStepCodeSuccess, MRNViewStepCodeError
    }

    /** Gives the monitor the container's lifecycle ids. */
    public interface IContainerLifecycleProvider {
        com.meituan.android.mrn.event.MRNContainerLifecycleParams getMRNContainerLifecycleParams();
    }

    public final List<Integer> codes = new ArrayList<>();
    public final List<MRNViewStepCode> viewSteps = new ArrayList<>();

    public void recordCode(int code) {
        codes.add(code);
    }

    public void recordViewStep(MRNViewStepCode step) {
        viewSteps.add(step);
    }
}
