// Stand-in for the transport encryption SDK's codec: the config and key manager one TTE works with.
package com.sankuai.meituan.tte;

public class MessageCodec {
    public final TTE.Config config;
    public final TKeyManager keyManager;
    public final TLog.Logger logger = new TLog.Logger("TTE");

    public MessageCodec(TTE.Config config, TKeyManager keyManager) {
        this.config = config;
        this.keyManager = keyManager;
    }
}
