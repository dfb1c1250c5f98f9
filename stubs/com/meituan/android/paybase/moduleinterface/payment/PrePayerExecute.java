// Stands in for the pay SDK's hook told just before the app jumps into a third-party pay app.
package com.meituan.android.paybase.moduleinterface.payment;

public interface PrePayerExecute {
    void preJumpIntoThirdPaySDK();
}
