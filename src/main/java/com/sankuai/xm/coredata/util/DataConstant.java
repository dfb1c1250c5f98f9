/*
 * Namespace for data constants; its nested DataType class declares no members.
 */
package com.sankuai.xm.coredata.util;

public class DataConstant {
    public static class DataType {
    }
}
