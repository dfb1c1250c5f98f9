// Stand-in for Titans' picture picker result fragment (headless; results go to the page that asked).
package com.sankuai.titans.widget.picture;

import androidx.fragment.app.Fragment;


public class PictureSelfFragmentV4 extends Fragment {
}
