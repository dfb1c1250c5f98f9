// Stand-in for the platform SDK's base fragment (an androidx Fragment).
package com.sankuai.android.spawn.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
