/*
 * Plain holder of a user id and a user name, with no behaviour.
 */
package com.meituan.android.risk.mapi.bean;

public class User {
    public String userId;

    public String userName;
}
