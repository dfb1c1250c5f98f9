// Stand-in for DPJSCore's native-library loader: keeps the context the JS core's libraries load with.
package com.dianping.jscore;

import android.content.Context;

public class SOLibraryLoader {
    public static Context sContext;
}
