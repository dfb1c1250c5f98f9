/*
 * Declares a class with no fields or methods of its own.
 */
package com.sankuai.waimai.addrsdk;

public class AddrSDKInitConfig {
}
