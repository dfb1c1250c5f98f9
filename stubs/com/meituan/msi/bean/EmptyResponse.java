// Stand-in for MSI's empty answer.
package com.meituan.msi.bean;

public class EmptyResponse {
    public static final EmptyResponse INSTANCE = new EmptyResponse();
}
