// Stands in for MSI's yodaVerify request: the verification request code, server environment and UI options.
package com.meituan.msi.yoda;

import com.google.gson.JsonObject;

public class YodaParam {
    public String requestCode;
    public String env = "";
    public JsonObject _mt;
}
