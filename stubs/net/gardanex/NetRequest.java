// Stands in for Cronet's request base that an engine's request factory builds.
package net.gardanex;

public abstract class NetRequest extends org.chromium.meituan.net.i {
}
