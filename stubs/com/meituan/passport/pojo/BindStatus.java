// Stands in for the passport server's answer to binding a third-party account.
package com.meituan.passport.pojo;

public class BindStatus {
    public String nickName;
}
