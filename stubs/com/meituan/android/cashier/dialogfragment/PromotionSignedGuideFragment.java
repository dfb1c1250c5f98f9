// Stands in for the standard cashier's signed-promotion guide dialog.
package com.meituan.android.cashier.dialogfragment;

import androidx.fragment.app.DialogFragment;

public class PromotionSignedGuideFragment extends DialogFragment {
}
