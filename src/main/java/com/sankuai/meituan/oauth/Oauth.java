/*
 * Plain holder of token fields and an error message, with no logic of its own.
 */
package com.sankuai.meituan.oauth;

public class Oauth
{

    public String accessToken;
    public int expiresIn;
    public String openId;
    public String refreshToken;
    public String scope;
    public String errorMessage;

    public Oauth()
    {
    }
}
