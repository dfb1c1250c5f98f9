// Stands in for the Robust hotfix SDK's callback: told to reload the patch list when a pike message says it changed.
package com.meituan.robust.assistant.pike;

public interface RobustPikeBizCallback {
    void onRefreshPatchList();
}
