// Stand-in for the dynamic loader SDK's general download controller (the maker's delivery server; nothing is fetched).
package com.meituan.android.loader.impl.control;

import com.meituan.met.mercury.load.core.DDResource;

import java.util.Map;
import java.util.Set;

public class GeneralControllerV2 {
    public String tag;
    public Params params = new Params();

    public void onLoadFailed(Map filesByName, Set names, Exception error, int type) {
    }

    public void onResourceLoaded(Map filesByName, DDResource resource, Set names) {
    }

    public static class Params {
        public String businessName;
    }
}
