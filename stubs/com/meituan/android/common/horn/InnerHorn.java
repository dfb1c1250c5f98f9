// Stands in for the Horn SDK's older inner state holder; the newer core hands it the app context.
package com.meituan.android.common.horn;

import android.content.Context;

public class InnerHorn {
    public static Context appContext;
}
