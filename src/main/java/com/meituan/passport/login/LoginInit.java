/*
 * Wraps the login FragmentActivity to expose its launching Intent; getIntent throws
 * NullPointerException if constructed with null.
 */
package com.meituan.passport.login;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

public class LoginInit {
    public FragmentActivity activity;

    public LoginInit(FragmentActivity activity) {
        this.activity = activity;
    }

    public final Intent getIntent() {
        return activity.getIntent();
    }
}
