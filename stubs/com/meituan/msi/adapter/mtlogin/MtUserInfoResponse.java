// Stand-in for MSI's user info answer.
package com.meituan.msi.adapter.mtlogin;

public class MtUserInfoResponse {
    public MTUserInfo userInfo;
    public String type;
    public String unionId;
    public String uuid;

    public static class MTUserInfo {
        public String nickName;
        public String avatarUrl;
        public int gender;
        public String country;
        public String language;
        public String token;
        public long userId;
        public String userIdString;
        public String userChannel;
    }
}
