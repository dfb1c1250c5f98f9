// Stands in for the location core's options of a single update: the base options plus the auto-locate decision.
package com.sankuai.meituan.location.core;

public class SingleLocationOption extends LocationOption {
    public boolean forceFastLocate;
    public String decisionId;

    public SingleLocationOption(String privacyToken) {
        super(privacyToken);
    }

    public void setForceFastLocate(boolean forceFastLocate) {
        this.forceFastLocate = forceFastLocate;
    }

    public void setDecisionId(String decisionId) {
        this.decisionId = decisionId;
    }
}
