// Stand-in for MSI's registerHornConfig request.
package com.meituan.msi.api.horn;

public class RegisterHornConfigParam {
    public String type;
    public Object params;
}
