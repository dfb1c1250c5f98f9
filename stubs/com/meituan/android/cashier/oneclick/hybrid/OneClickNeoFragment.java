// Stands in for the one-click pay modal's Neo fragment (pay page in the web container; billing stays unpaid).
package com.meituan.android.cashier.oneclick.hybrid;

import com.meituan.android.neohybrid.container.NeoBaseFragment;

public class OneClickNeoFragment extends NeoBaseFragment {
}
