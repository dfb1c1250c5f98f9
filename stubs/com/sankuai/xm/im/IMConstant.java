// Stands in for the IM SDK's constants.
package com.sankuai.xm.im;

public class IMConstant {
    public static class ChatValidStatus {
    }
}
