// Stand-in for MRN's hook through which the host app tells whether someone is signed in and starts its sign-in.
package com.meituan.android.mrn.user;

public interface ILoginCheckCenter {
    boolean isLogin();

    void startLogin();
}
