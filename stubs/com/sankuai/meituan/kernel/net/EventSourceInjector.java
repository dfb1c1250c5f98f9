// Stand-in for the network kernel's customisation of server-sent-event clients.
package com.sankuai.meituan.kernel.net;

public abstract class EventSourceInjector extends INetInjector {
}
