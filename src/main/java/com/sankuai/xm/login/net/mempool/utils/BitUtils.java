/*
 * Declares an empty utility class in the mempool utils package.
 */
package com.sankuai.xm.login.net.mempool.utils;

public class BitUtils {

}
