// Stand-in for MRN's base page fragment; the bridge monitor tells it apart by class.
package com.meituan.android.mrn.container;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.meituan.android.mrn.event.listeners.IMRNContainerLifecycleObserver;

public class MRNBaseFragment extends Fragment {
    /** Told of this page's container lifecycle; set by whoever opens the page. */
    public IMRNContainerLifecycleObserver lifecycleObserver;

    /** The view shown while the page loads; none by default. */
    public View onCreateView(Context context) {
        return null;
    }
}
