/*
 * Final class whose only member is the empty nested class APNNet.
 */
package com.sankuai.common.utils;

public final class APNMatchTools {

    public static class APNNet {}
}
