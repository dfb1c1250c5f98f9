/*
 * Builds an address query on the ProtoPacket framing rather than ProtoPacketV2. marshall sends, in
 * this order: app id, uid, client type, client version, token, platform, sdk type, device id,
 * device name, the reconnect flag and the extra string.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class PLvsReq extends ProtoPacket {
    /**
     * appId is an int here, while the passport login sends appId as a string.
     */
    public int appId = 0;
    public long uid = 0;
    public short clientType = 0;
    public int clientVersion = 0;
    /**
     * token and extra start as empty strings, while deviceId and deviceName start as null until
     * they are set.
     */
    public String token = "";
    public short platform;
    public short sdkType;
    public String deviceId;
    public String deviceName;
    public boolean isReconnect;
    public String extra = "";
    // LVS query of the selector: addresses asked for, device and network of the client
    public int count;
    public short deviceType;
    public int isp;
    public int version;
    public short osType;
    public String osVersion;
    public String deviceModel;
    public boolean supportCr;
    public String region;
    
    @Override
    public final byte[] marshall() {
        header.uri = 0x20015;
        pushInt(appId);
        pushLong(uid);
        pushShort(clientType);
        pushInt(clientVersion);
        pushString(token);
        pushShort(platform);
        pushShort(sdkType);
        pushString(deviceId);
        pushString(deviceName);
        pushBool(isReconnect);
        pushString(extra);
        return super.marshall();
    }

}
