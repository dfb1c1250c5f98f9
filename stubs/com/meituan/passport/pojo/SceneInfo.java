// Stand-in for passport's request scene: the login type and action a verification belongs to.
package com.meituan.passport.pojo;

public class SceneInfo {
    public String loginType;
    public String action;

    public SceneInfo(String loginType, String action) {
        this.loginType = loginType;
        this.action = action;
    }
}
