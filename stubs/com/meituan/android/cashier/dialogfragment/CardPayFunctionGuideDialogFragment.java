// Stands in for the standard cashier's card-pay feature guide dialog.
package com.meituan.android.cashier.dialogfragment;

import androidx.fragment.app.DialogFragment;

public class CardPayFunctionGuideDialogFragment extends DialogFragment {
}
