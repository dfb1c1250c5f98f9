// Stands in for the Horn SDK's older cold-start pass 1.
package com.meituan.android.common.horn;

public class ColdStartupService$1 implements Runnable {
    @Override
    public void run() {
        ColdStartupService.runPass(1);
    }
}
