// Stand-in for the passport SDK's data of a second identity check that the sign-in server sends with its error (read by Gson).
package com.meituan.passport.pojo;

public class SecondaryCheckData {
    public String avatar;
    public String userName;
    public String userTicket;
    public boolean systemUsername;
    public String maskMobile;
    public String realName;
    public String regTime;
}
