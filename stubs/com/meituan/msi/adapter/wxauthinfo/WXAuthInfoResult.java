// Stands in for MSI's WeChat authorization result: the OAuth code and, after binding, the nickname.
package com.meituan.msi.adapter.wxauthinfo;

public class WXAuthInfoResult {
    public String code;
    public String nickName;
}
