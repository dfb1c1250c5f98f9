// Stand-in for MSI's getAB request.
package com.meituan.msi.api.abtest;

public class GetABParam {
    public String key;
}
