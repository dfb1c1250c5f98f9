/*
 * Holds an authorization flag, a send model and string-keyed extras.
 */
package com.dianping.sdk.pike.auth;

import com.dianping.sdk.pike.message.MessageSendModel;

import java.util.Map;

public class AuthInfoModel {
    public boolean authorized;
    public MessageSendModel sendModel;
    public Map<String, String> extras;
}
