// Stand-in for the passport SDK's phone-number entry screen of the outer (pop-up) login (not hosted in this build).
package com.meituan.passport.outer;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class OuterMobileIndexFragment extends Fragment {
    /** The tip line under the number field (server messages show there). */
    public TextView tipView;
}
