// Stand-in for MRN's root-view attach listener: hears a nested root view attach and detach, with the fragment state.
package com.meituan.android.mrn.container;

public interface IMRNRootViewAttachListener {
    void onViewAttach(FragmentLifeState lifeState);

    void onViewDetach(FragmentLifeState lifeState);
}
