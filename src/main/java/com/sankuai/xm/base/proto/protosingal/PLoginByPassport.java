/*
 * Builds a login packet identified by a string app id and a token instead of a uid. marshall
 * writes the fields in a fixed wire order: autoLogin, sessionId and a placeholder string come
 * between extra2 and resource.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.sankuai.xm.base.proto.protobase.ProtoPacketV2;

public class PLoginByPassport extends ProtoPacketV2 {
    public String appId = null;
    public String token = null;
    public String deviceId = null;
    public String deviceName = null;
    public short platform = 0;
    public int clientVersion = 0;
    public short sdkType = 0;

    public String extra1 = null;
    public String extra2 = null;

    public boolean autoLogin = false;
    public String resource = "";
    public long sessionId;

    @Override
    public final byte[] marshall() {
        header.uri = 0x30071;
        pushString(appId);
        pushString(token);
        pushString(deviceId);
        pushString(deviceName);
        pushShort(platform);
        pushInt(clientVersion);
        pushShort(sdkType);
        pushString(extra1);
        pushString(extra2);
        // Moving any push changes the byte layout the receiver reads. resource must stay last,
        // after the placeholder.
        pushBool(autoLogin);
        pushLong(sessionId);
        pushString(null); // 空占位字段
        pushString(resource);
        return super.marshall();
    }

}
