// Stand-in for yoda's web page fragment (agreement, help pages): no web container is hosted here, so it shows nothing.
package com.meituan.android.yoda.fragment;

import androidx.fragment.app.Fragment;

public class SimpleWebViewFragment extends Fragment {
}
