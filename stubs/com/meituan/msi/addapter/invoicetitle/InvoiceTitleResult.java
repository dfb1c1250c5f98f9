// Stand-in for MSI's chooseInvoiceTitle result.
package com.meituan.msi.addapter.invoicetitle;

public class InvoiceTitleResult {
    public String type;
    public String title;
    public String taxNumber;
    public String companyAddress;
    public String telephone;
    public String bankName;
    public String bankAccount;
}
