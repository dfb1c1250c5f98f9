// Stands in for the pay result's marketing half page in the Neo web container (page never loads here).
package com.meituan.android.paycommon.lib.fragment;

import com.meituan.android.neohybrid.container.NeoBaseFragment;

public class HalfPageMarketingDialogFragment extends NeoBaseFragment {
}
