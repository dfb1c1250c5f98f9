// Stand-in for MSI's chooseInvoiceTitle API interface.
package com.meituan.msi.addapter.invoicetitle;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.IMsiContext;


public interface IMsiChooseInvoiceTitle extends IMsiApi {
    @MsiApiMethod(name = "chooseInvoiceTitle", request = InvoiceTitleParam.class, response = InvoiceTitleResult.class)
    void msiChooseInvoiceTitle(InvoiceTitleParam param, IMsiContext context);
}
