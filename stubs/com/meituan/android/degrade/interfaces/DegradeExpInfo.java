// Stand-in for the degrade SDK's experiment info passed when pulling strategies.
package com.meituan.android.degrade.interfaces;

public class DegradeExpInfo {
    public String expKey;
    public String expValue;
}
