// Stands in for the pay router's note handed to an adapter when it is invoked.
package com.meituan.android.payrouter.remake.router.data;

public class InvokeInfo {
    private String downgradeFrom;

    public String getDowngradeFrom() {
        return downgradeFrom;
    }

    public void setDowngradeFrom(String downgradeFrom) {
        this.downgradeFrom = downgradeFrom;
    }
}
