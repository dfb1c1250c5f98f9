// Stands in for the standard cashier's digital-currency pay dialog.
package com.meituan.android.cashier.dialogfragment;

import androidx.fragment.app.DialogFragment;

public class DCEPDialogFragment extends DialogFragment {
}
