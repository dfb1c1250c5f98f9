// Stand-in for MSI's canIUse request: the API name (schema) in a scope.
package com.meituan.msi.api.caniuse;

public class CanIUseApiParam {
    public String scope;
    public String schema;
}
