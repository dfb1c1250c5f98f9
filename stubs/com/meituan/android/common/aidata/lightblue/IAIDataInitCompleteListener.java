// Stands in for the AI data SDK's listener told once the SDK has finished its start.
package com.meituan.android.common.aidata.lightblue;

public interface IAIDataInitCompleteListener {
    void onComplete();
}
