// Stand-in for MRN's base page fragment; the bridge monitor tells it apart by class.
package com.meituan.android.mrn.container;

import androidx.fragment.app.Fragment;

public class MRNBaseFragment extends Fragment {
}
