// Stands in for the waimai user service's sign-in source helper.
package com.sankuai.waimai.foundation.core.service.user;

public class LoginFromHelper {
    public enum LoginFrom {
        DEFAULT
    }
}
