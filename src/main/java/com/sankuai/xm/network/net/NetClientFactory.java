/*
 * An abstract base with no members; it declares nothing for subclasses.
 */
package com.sankuai.xm.network.net;

public abstract class NetClientFactory {
}
