// Stands in for the IM SDK's address of its connection server: IPv4 (as the int of its four bytes, first byte lowest), port, IPv6, and its rank among the candidates.
package com.sankuai.xm.login.manager.lvs;

import org.json.JSONObject;

public class Address {
    public int ip;
    public short port;
    /** The dotted form of ip. */
    public String ipAddress = "";
    public String ipv6Address;
    public int status;
    public int rank;
    /** Whether it came from the fallback host rather than the LVS server. */
    public boolean fallback;
    public long lastDecreaseTime;

    public static Address empty() {
        return new Address();
    }

    public static Address of(int ip, short port, String ipv6Address, int status) {
        Address address = new Address();
        address.setIp(ip);
        address.port = port;
        address.ipv6Address = ipv6Address;
        address.status = status;
        return address;
    }

    private void setIp(int ip) {
        this.ip = ip;
        this.ipAddress = (ip & 0xff) + "." + (ip >>> 8 & 0xff) + "." + (ip >>> 16 & 0xff) + "." + (ip >>> 24 & 0xff);
    }

    public boolean isValid() {
        return port > 0 && ((ip != 0 && ip != -1) || (ipv6Address != null && !ipv6Address.isEmpty()));
    }

    public void toJson(JSONObject json) throws Exception {
        json.put("ip", ip);
        json.put("port", port);
        json.put("ipv6", ipv6Address == null ? "" : ipv6Address);
        json.put("status", status);
        json.put("rank", rank);
        json.put("fallback", fallback);
    }

    public void fromJson(JSONObject json) {
        setIp(json.optInt("ip"));
        port = (short) json.optInt("port");
        ipv6Address = json.optString("ipv6", "");
        status = json.optInt("status");
        rank = json.optInt("rank");
        fallback = json.optBoolean("fallback");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Address)) {
            return false;
        }
        Address other = (Address) obj;
        return ip == other.ip && port == other.port && String.valueOf(ipv6Address).equals(String.valueOf(other.ipv6Address));
    }

    @Override
    public int hashCode() {
        return ip * 31 + port;
    }

    @Override
    public String toString() {
        return ipAddress + ":" + port + (ipv6Address == null || ipv6Address.isEmpty() ? "" : "/" + ipv6Address) + " rank=" + rank + (fallback ? " fallback" : "");
    }
}
