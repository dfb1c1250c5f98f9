// Stand-in for China Mobile's one-key-login SDK request body of a POST: headers, body and the auth fields it carries.
package com.cmic.sso.sdk.net.params;

import java.util.Map;

public class PostRequest extends GetRequest {
    public final String body;
    public String userCapaid;
    public String authType;

    public PostRequest(Map<String, String> header, String body) {
        super(header);
        this.body = body;
    }
}
