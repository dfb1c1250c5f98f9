// Stand-in for MSI's API marker: classes whose @MsiApiMethod methods the registry calls.
package com.meituan.msi.api;

public interface IMsiApi {
}
