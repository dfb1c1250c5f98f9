// Stand-in for the passport SDK's login config from the server: which carrier one-key logins are switched on.
package com.meituan.passport.pojo;

public class LoginConfigResult {
    public OperatorSwitchData operatorSwitchData;

    public static class OperatorSwitchData {
        public boolean mobileOperatoeOpen;
        public boolean telecomOperatorOpen;
        public boolean unicomOperatorOpen;
    }
}
