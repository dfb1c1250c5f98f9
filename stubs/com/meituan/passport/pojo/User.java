// Stand-in for the passport SDK's signed-in user record (fields its callers read).
package com.meituan.passport.pojo;

public class User {
    public long id;
    public String token;
    public String username;
    public String avatarurl;
    public String mobile;
    public int isBindedMobile;
    public int newreg;
    public int safetyLevel;
    public int hasPassword;
    public String ticket;
    public String userChannel;
    public int isSystemUsername;
    public String loginAuthTicket;
}
