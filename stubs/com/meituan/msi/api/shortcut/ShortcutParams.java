// Stand-in for MSI's shortcut request.
package com.meituan.msi.api.shortcut;

public class ShortcutParams {
    public String id;
    public String label;
    public int shortcutType;
    public String icon;
    public String target;
    public String widgetProviderId;
}
