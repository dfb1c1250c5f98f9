/*
 * The password setter receives this handler and uses it to report an exception or a confirmed
 * server response.
 */
package com.meituan.android.pay.setpassword;

import java.io.Serializable;

public interface PasswordSetHandler {
    boolean onPasswordException(Exception exception);

    void onPasswordConfirmed(PresetPasswordResponse response, Serializable extraInfo);
}
