// Stand-in for the waimai sign-in helper's record of where a sign-in was asked from.
package com.sankuai.waimai.foundation.core.service.user;

public class LoginFromHelper {
    public enum LoginFrom {
        DEFAULT, ORDER, POI, MINE
    }
}
