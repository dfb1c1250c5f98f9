// Stand-in for the KNB bridge's user info result model.
package com.dianping.titansmodel;

public class TTUserInfo extends TTResult {
    public String userId;
    public String token;
}
