// Stands in for the pay flow's reset-password guide page (pay server flow): an empty pay page.
package com.meituan.android.pay.fragment;

import com.meituan.android.paybase.fragment.BaseFragment;

public class ResetPasswordGuideFragment extends BaseFragment {
}
