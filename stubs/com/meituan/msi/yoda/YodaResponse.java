// Stands in for MSI's yodaVerify result: request and response codes, or the business error.
package com.meituan.msi.yoda;

public class YodaResponse {
    public String requestCode;
    public String responseCode;
    public int businessErrorCode;
    public String businessErrorMsg;
}
