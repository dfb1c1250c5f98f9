/*
 * Holds a user id and its token as public, unchecked fields.
 */
package com.meituan.android.risk.mtretrofit.bean;

public class User {
    public String userId;
    public String userToken;
}
