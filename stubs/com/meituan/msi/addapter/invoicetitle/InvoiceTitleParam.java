// Stand-in for MSI's chooseInvoiceTitle request.
package com.meituan.msi.addapter.invoicetitle;

import java.util.Map;


public class InvoiceTitleParam {
    public String env;
    public String type;
    public Map<String, String> extras;
}
