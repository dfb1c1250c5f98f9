// Stand-in for MRN's nested-container lifecycle states, as the nested fragment and its root view track them.
package com.meituan.android.mrn.container;

public enum FragmentLifeState {
    UNINITIALIZED, RESUMED, PAUSED, DESTROYED
}
