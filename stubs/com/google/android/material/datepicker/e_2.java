// Stand-in for com.google.android.material.datepicker.e_2, an R8-merged helper of the shipped app: click
// listeners of passport dialogs and screens and of the settings' notification dialog, picked by id.
package com.google.android.material.datepicker;

import android.app.Dialog;
import android.view.View;

import com.meituan.passport.handler.resume.recommend.BindNewPhoneHandler;
import com.meituan.passport.onekeylogin.outer.OuterMobileOperatorFragment;

public final class e_2 implements View.OnClickListener {
    public final Object target;
    public final int id;

    public e_2(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        switch (id) {
            case 9:
                // The notification dialog's button that keeps the current state closes the dialog.
                ((Dialog) target).dismiss();
                break;
            case 13:
                // Closing the recommend dialog ends the error as dealt with, with no navigation.
                ((BindNewPhoneHandler<?>) target).completeSubject.onCompleted();
                break;
            case 14:
                // The agreement line toggles the agreement box beside it.
                ((OuterMobileOperatorFragment) target).checkBox.toggle();
                break;
            default:
                // 10 (bind phone's country code) and 19 (send code's call-service button) have no
                // action their callers show beyond the listeners they set themselves.
                break;
        }
    }
}
