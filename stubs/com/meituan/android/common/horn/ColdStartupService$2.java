// Stands in for the Horn SDK's older cold-start pass 2.
package com.meituan.android.common.horn;

public class ColdStartupService$2 implements Runnable {
    @Override
    public void run() {
        ColdStartupService.runPass(2);
    }
}
