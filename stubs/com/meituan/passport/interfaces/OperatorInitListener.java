// Stand-in for the passport SDK's listener of the carrier one-key login SDK's start.
package com.meituan.passport.interfaces;

public interface OperatorInitListener {
    void onOperatorInitSuccess();

    void onOperatorInitFailed();
}
