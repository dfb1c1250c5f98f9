// Stand-in for MSI's showModal API interface.
package com.meituan.msi.api.dialog;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.IMsiContext;


public interface IModalApi extends IMsiApi {
    @MsiApiMethod(name = "showModal", request = ModalParam.class, response = ModalResponse.class, onUiThread = true)
    void showModal(ModalParam param, IMsiContext context);
}
