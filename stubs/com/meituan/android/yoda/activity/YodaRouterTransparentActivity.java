// Stand-in for yoda's see-through routing page: holds the listeners waiting for a routed verification's result.
package com.meituan.android.yoda.activity;

import android.app.Activity;

import com.meituan.android.yoda.YodaResponseListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class YodaRouterTransparentActivity extends Activity {
    /** Listeners of the verifications routed through this page (weakly held). */
    public static ArrayList<WeakReference<YodaResponseListener>> listeners = new ArrayList<>();

    public static synchronized List<WeakReference<YodaResponseListener>> getListeners() {
        return listeners;
    }

    public static synchronized void clearListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }
}
