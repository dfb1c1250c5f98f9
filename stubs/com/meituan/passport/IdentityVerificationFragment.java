// Stand-in for the passport SDK's second identity check (a risky login must confirm who it is with the sign-in server): that
// server is a stand-in, so the check never passes by itself: the dialog shows the server's message, and closing it ends the login with that error.
package com.meituan.passport;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.User;

import rx.subjects.PublishSubject;

public class IdentityVerificationFragment extends DialogFragment {
    /** The login's result once the check ends: with the stand-in server, always its error. */
    public final PublishSubject<User> resultSubject = PublishSubject.create();
    public SuccessCallBacks successCallBacks;
    /** Which page of the check is shown (its title's kind), for the reports. */
    public int viewType;
    /** Ends the check with the given error (null: the person backed out). */
    public Callback callback = error -> finish(error);

    /** Whether a check is on screen in the activity. */
    public static boolean isShowing(FragmentActivity activity) {
        if (activity == null) {
            return false;
        }
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("identify");
        return fragment instanceof IdentityVerificationFragment && fragment.isAdded();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        return new AlertDialog.Builder(requireContext())
                .setMessage(arguments == null ? null : arguments.getString("bundle_key_exception_msg"))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onError(null))
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        callback.onError(null);
    }

    private void finish(Throwable error) {
        if (resultSubject.hasCompleted() || resultSubject.hasThrowable()) {
            return;
        }
        Bundle arguments = getArguments();
        resultSubject.onError(error != null ? error : new ApiException(
                arguments == null ? null : arguments.getString("bundle_key_exception_msg"),
                arguments == null ? 0 : arguments.getInt("bundle_key_code"), "identify"));
    }

    public interface Callback {
        void onError(Throwable error);
    }
}
