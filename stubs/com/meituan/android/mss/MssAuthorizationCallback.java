// Stand-in for the MSS SDK's signing hook: the app signs each string to sign through its own API and answers the signature.
package com.meituan.android.mss;

public interface MssAuthorizationCallback {
    String request(String stringToSign);
}
