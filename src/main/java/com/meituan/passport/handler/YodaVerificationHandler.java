/*
 * Holds the activity and an optional UI config for a verification flow; the constructor sets only
 * the activity, so uiConfig stays null until it is assigned.
 */
package com.meituan.passport.handler;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.yoda.YodaUIConfig;

/**
 *  Yoda风控验证的封装
 */

public class YodaVerificationHandler  {
    public FragmentActivity activity;
    public YodaUIConfig uiConfig;

    public YodaVerificationHandler(FragmentActivity activity) {
        this.activity = activity;
    }
}
