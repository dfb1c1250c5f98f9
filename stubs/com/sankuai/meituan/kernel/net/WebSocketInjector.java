// Stand-in for the network kernel's customisation of web socket clients.
package com.sankuai.meituan.kernel.net;

public abstract class WebSocketInjector extends INetInjector {
}
