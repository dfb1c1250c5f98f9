// Stands in for the pay SDK's wallet verification page (password or card check against the pay server; no pay server here: nothing verifies).
package com.meituan.android.pay.fragment;

import com.meituan.android.paybase.common.fragment.PayBaseFragment;

public class HelloPayVerifyFragment extends PayBaseFragment {
}
