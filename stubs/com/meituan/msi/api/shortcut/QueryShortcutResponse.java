// Stand-in for MSI's queryShortcut result.
package com.meituan.msi.api.shortcut;

public class QueryShortcutResponse {
    public boolean isExist;

    public QueryShortcutResponse(boolean isExist) {
        this.isExist = isExist;
    }
}
