// Stand-in for the passport SDK's data of a second-hand-number confirmation that the sign-in server sends with its error (read by Gson).
package com.meituan.passport.pojo;

public class SecondaryCheckConfirmData {
    public String secondaryRegisterMessage;
    public String userTicket;
}
