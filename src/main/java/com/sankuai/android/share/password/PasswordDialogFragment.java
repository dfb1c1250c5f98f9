/*
 * Dialog fragment whose final onCreateDialog starts an AlertDialog builder on the hosting
 * activity, so subclasses cannot change how the dialog is created.
 */
package com.sankuai.android.share.password;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class PasswordDialogFragment extends DialogFragment {
    @Override
    @NonNull
    public final Dialog onCreateDialog(Bundle onSaveInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        throw null;
    }
}
