package com.meituan.android.mss.net;

import com.sankuai.statictunnel.common.RequestMessage;
import com.sankuai.statictunnel.common.SignListener;

class STNetworkTunnel$2 implements SignListener {
    @Override
    public final void sign(RequestMessage requestMessage) {
        throw null;
    }
}
