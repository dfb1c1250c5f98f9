// Stand-in for MSI's getAB result.
package com.meituan.msi.api.abtest;

public class GetABResponse {
    public String data;
}
