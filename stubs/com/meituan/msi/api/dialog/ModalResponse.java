// Stand-in for MSI's showModal result.
package com.meituan.msi.api.dialog;

public class ModalResponse {
    public boolean confirm;
    public boolean cancel;
    public String content;
}
