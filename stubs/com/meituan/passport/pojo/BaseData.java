// Stand-in for the passport SDK's plain answer of the sign-in server (status and message; read by Gson).
package com.meituan.passport.pojo;

public class BaseData {
    public int status;
    public String message;
}
