/*
 * Class with no members whose static initializer runs on loading.
 */
package com.dianping.nvbinarytunnel;

public class BinaryUtil {

    static {
        new Exception("VariableLength decode error");
    }

}
