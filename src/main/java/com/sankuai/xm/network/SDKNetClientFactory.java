package com.sankuai.xm.network;

import com.sankuai.xm.network.net.NetClientFactory;

/**
 * Httpclient生产工厂
 *
 */
public class SDKNetClientFactory extends NetClientFactory {
}
