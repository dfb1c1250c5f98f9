// Stand-in for MSI's canIUse answer.
package com.meituan.msi.api.caniuse;

public class CanIUseApiResponse {
    public boolean result;
}
