// Stand-in for a bundle entry of MRN's update-check answer (read by Gson).
package com.meituan.android.mrn.update;

public class ResponseBundle {
    public String name;
    public String version;
}
