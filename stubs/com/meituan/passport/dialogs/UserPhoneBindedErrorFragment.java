// Stand-in for the passport SDK's "phone already bound to another account" dialog: shows the server's message; confirming emits 1 on buttonObservable, cancelling ends it.
package com.meituan.passport.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import rx.subjects.PublishSubject;

public class UserPhoneBindedErrorFragment extends DialogFragment {
    /** The button the person picked: 1 to go on with the binding; completes on cancel. */
    public final PublishSubject<Integer> buttonObservable = PublishSubject.create();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        return new AlertDialog.Builder(requireContext())
                .setMessage(arguments == null ? null : arguments.getString("message"))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> buttonObservable.onNext(1))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> buttonObservable.onCompleted())
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        buttonObservable.onCompleted();
    }
}
