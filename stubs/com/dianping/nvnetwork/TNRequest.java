// Stands in for a request as it goes through a Shark tunnel (id, address, headers, body, routing flags).
package com.dianping.nvnetwork;

import java.util.HashMap;

public class TNRequest {
    public String id;
    public String requestId;
    public String url;
    public String ip;
    public HashMap<String, String> headers;
    public byte[] body;
    public boolean requireConnection;
    public boolean isEnable0Rtt;
    public boolean onlyQuic;
    public int priority;
    /** Body compression: 0 none. */
    public int zip;

    public boolean isOnlyQuic() {
        return onlyQuic;
    }

    public int getPriority() {
        return priority;
    }
}
