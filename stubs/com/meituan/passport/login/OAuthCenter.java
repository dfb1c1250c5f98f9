// Stand-in for the passport SDK's registry of login methods per login page (remote config in the SDK).
package com.meituan.passport.login;

public enum OAuthCenter {
    INSTANCE;

    /** Whether the page of the login type offers other login methods: no remote config turns them off here. */
    public boolean hasOtherLoginType(LoginRecord.LoginType type) {
        return true;
    }

    /** A login page's handler of a tapped login way: true when it starts the way itself. */
    public interface onClickCallback {
        boolean callback(String type);
    }

    /**
     * The other login ways the page of the login type offers (remote config in the SDK): the carrier
     * page offers code/password and WeChat, the other pages the carrier one-key login and WeChat.
     */
    public java.util.List<com.meituan.passport.pojo.OAuthItem> getOAuthItems(LoginRecord.LoginType type) {
        java.util.List<com.meituan.passport.pojo.OAuthItem> items = new java.util.ArrayList<>();
        items.add(type == LoginRecord.LoginType.CHINA_MOBILE ? com.meituan.passport.pojo.OAuthItem.VERIFICATION_PASSWORD
                : com.meituan.passport.pojo.OAuthItem.PASSWORD_FREE);
        items.add(com.meituan.passport.pojo.OAuthItem.WEIXIN);
        return items;
    }

    /** The click callback of the page that last set up its other login ways. */
    public volatile onClickCallback clickCallback;

    /** Sets up the other login ways under the page of the given type; taps go to the callback. */
    public void initOAuthViews(androidx.fragment.app.Fragment host, String type, onClickCallback callback) {
        clickCallback = callback;
    }
}
