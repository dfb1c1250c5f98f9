// Stand-in for MSI's privacy scene token a request carries.
package com.meituan.msi.api.common;

public class MtPrivacyParam {
    public String sceneToken;
}
