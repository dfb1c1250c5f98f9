/*
 * Deprecated placeholder class with no fields or methods.
 */
package com.sankuai.meituan.mapfoundation.sniffer;

@Deprecated
public class SnifferService {
}
