// Stands in for the Horn SDK's older start task: binds the local Horn to the app context.
package com.meituan.android.common.horn;

public class InnerHorn$2 implements Runnable {
    @Override
    public void run() {
        InnerHorn.local();
    }
}
