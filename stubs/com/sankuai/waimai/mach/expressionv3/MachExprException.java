// Stand-in for Mach's expression-engine error.
package com.sankuai.waimai.mach.expressionv3;

public class MachExprException extends Exception {
    public MachExprException(String message) {
        super(message);
    }
}
