// Stand-in for MRN's worker task callback: told when a task finishes or fails.
package com.meituan.android.mrn.utils.worker;

public interface Callback {
    void onSuccess();

    void onFailure(Throwable t);
}
