// Stand-in for the shortcut library's pre-API-25 launcher shortcut record.
package com.sankuai.common.utils.shortcut;

import android.content.Intent;


public class ShortcutInfoBeforeV25 {
    public String title;
    public Intent intent;
    public int flags;
    public boolean enabled;

    public static class Builder {
        public ShortcutInfoBeforeV25 info = new ShortcutInfoBeforeV25();
    }
}
