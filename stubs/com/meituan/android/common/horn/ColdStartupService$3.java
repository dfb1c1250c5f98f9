// Stands in for the Horn SDK's older cold-start pass 3.
package com.meituan.android.common.horn;

public class ColdStartupService$3 implements Runnable {
    @Override
    public void run() {
        ColdStartupService.runPass(3);
    }
}
