// Stand-in for the EH web container's page fragment (a Titans web page in a fragment); it shows no page here.
package com.sankuai.eh.component.web.titans;

import androidx.fragment.app.Fragment;

public class EHMTWebFragment extends Fragment {
}
