/*
 * Builds a login packet identified by a numeric uid and a client type, and defines only marshall.
 * The layout matches the passport login from autoLogin onward: autoLogin, sessionId, a
 * placeholder, then resource.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.sankuai.xm.base.proto.protobase.ProtoPacketV2;

public class PLoginByUid extends ProtoPacketV2 {
    public long uid = 0;
    public short clientType = 0;
    public int clientVersion = 0;
    public String token = null;
    public String deviceId = null;
    public String deviceName = null;
    public short platform = 0;

    public String extra1 = null;
    public String extra2 = null;

    public boolean autoLogin = false;
    public String resource = "";
    public long sessionId;

    @Override
        public final byte[] marshall() {
        header.uri = 0x3006f;
        // uid and clientType lead the body here, where the passport login starts with its app id
        // and token strings.
        pushLong(uid);
        pushShort(clientType);
        pushInt(clientVersion);
        pushString(token);
        pushString(deviceId);
        pushString(deviceName);
        pushShort(platform);
        pushString(extra1);
        pushString(extra2);
        pushBool(autoLogin);
        pushLong(sessionId);
        pushString(null); // 空占位字段
        pushString(resource);
        return super.marshall();
    }

}
