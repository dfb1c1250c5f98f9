// Stands in for Pike's sign-in callback of a business client (the maker's gateway signs in: never here).
package com.dianping.sdk.pike.auth;

public interface AuthenticationListener {
    void onAuthSuccess();

    void onAuthFailed(int errorCode, String message);
}
