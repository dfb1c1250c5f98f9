// Stands in for the Shark tunnel's frame content: packet type flag, secure/zip markers and the payload bytes.
package com.dianping.nvnetwork.tunnel.Encrypt;

public class SecureProtocolData {
    public int flag;
    public boolean isSecure;
    public int zip = -1;
    public byte[] source;
    public byte[] securePayload;
}
