// Stand-in for MSI's registerMsiFeConfigChange request.
package com.meituan.msi.api.msiprivate;

public class FeConfigChangeParam {
    public String msiFeVersion;
}
