// Stand-in for MSI's custom API marker: such APIs receive an MsiCustomContext.
package com.meituan.msi.api;

public interface IMsiCustomApi extends IMsiApi {
}
