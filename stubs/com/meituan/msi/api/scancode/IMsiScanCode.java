// Stand-in for MSI's scanCode API interface.
package com.meituan.msi.api.scancode;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.IMsiContext;


public interface IMsiScanCode extends IMsiApi {
    @MsiApiMethod(name = "scanCode", request = ScanCodeApiParam.class, response = ScanCodeApiResponse.class, onUiThread = true)
    void mtScan(ScanCodeApiParam param, IMsiContext context);
}
