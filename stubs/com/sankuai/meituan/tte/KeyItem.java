// Stand-in for the transport encryption SDK's data key with its encrypted form (edk) for the server.
package com.sankuai.meituan.tte;

public class KeyItem {
    public byte[] dataKey;
    public byte[] edk;
    public String keyType = "none";

    public String getKeyType() {
        return keyType;
    }
}
