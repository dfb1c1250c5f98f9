// Stand-in for yoda's list of verification ways: choosing one starts no verification here.
package com.meituan.android.yoda.fragment;

import androidx.fragment.app.Fragment;

public class ConfirmListFragment extends Fragment {

    public static void onConfirmItem(ConfirmListFragment fragment, String type) {
    }
}
