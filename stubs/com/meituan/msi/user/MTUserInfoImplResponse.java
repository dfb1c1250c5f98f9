// Stand-in for MSI's user info answer with the account details.
package com.meituan.msi.user;

import com.meituan.msi.adapter.mtlogin.MtUserInfoResponse;


public class MTUserInfoImplResponse extends MtUserInfoResponse {
    public static class MTUserInfoImpl extends MTUserInfo {
        public String phoneNumber;
        public int hasPassword;
        public int safetyLevel;
        public boolean isNewUser;
    }
}
