// Stand-in for the passport SDK's third-party (WeChat/QQ) sign-in hook: the app registers one; those sign-ins are switched off here.
package com.meituan.passport.plugins;

public class OAuthHook {
}
