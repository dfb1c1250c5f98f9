/*
 * Callback pair for a password-setting step: one delivers the entered data with a handler, the
 * other reports cancellation.
 */
package com.meituan.android.pay.setpassword;

import java.io.Serializable;

public interface OnPasswordSetListener {
    void onPasswordSet(String data, PasswordSetHandler handler, boolean userPassword, int payType, Serializable extraInfo);

    void onPasswordSetCanceled(Serializable extraInfo);
}
