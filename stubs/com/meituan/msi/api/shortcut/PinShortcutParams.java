// Stand-in for MSI's addPinShortcut request.
package com.meituan.msi.api.shortcut;

public class PinShortcutParams {
    public String key;
    public String name;
    public String picUrl;
    public String action;
    public String customSchemeActivity;
    public String protocol;
    public boolean useCustomDialog;
}
