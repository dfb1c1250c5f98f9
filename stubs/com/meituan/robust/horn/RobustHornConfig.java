// Stands in for the Robust hotfix SDK's switch set (see RobustHornUtil).
package com.meituan.robust.horn;

public class RobustHornConfig {
    public boolean enablePike;

    public boolean isEnablePike() {
        return enablePike;
    }
}
