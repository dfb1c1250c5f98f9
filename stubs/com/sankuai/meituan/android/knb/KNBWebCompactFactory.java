// Stand-in for the KNB container's factory of web compats.
package com.sankuai.meituan.android.knb;

public class KNBWebCompactFactory {
    public static KNBWebCompat getKNBCompact(int type) {
        return new KNBWebCompat();
    }
}
