// Stand-in for MSI's chooseLocation API interface.
package com.meituan.msi.addapter.location;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.IMsiContext;


public interface IChooseLocation extends IMsiApi {
    @MsiApiMethod(name = "chooseLocation", request = ChooseLocationParam.class, response = ChooseLocationResponse.class, onUiThread = true)
    void chooseLocation(ChooseLocationParam param, IMsiContext context);
}
