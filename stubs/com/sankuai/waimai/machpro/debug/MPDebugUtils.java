// Stand-in for MachPro's debug helpers: writes a page error's details into a debug panel.
package com.sankuai.waimai.machpro.debug;

import android.content.Context;
import android.widget.TextView;

import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.machpro.util.MPUtil;

import java.util.Map;

public final class MPDebugUtils {
    private MPDebugUtils() {
    }

    /** A text view with the error's details, for the debug dialog's panel. */
    public static TextView showErrorInfo(Context context, Throwable e, MPBundle bundle, Map<String, MPBundle> subBundles) {
        TextView text = new TextView(context);
        text.setText(MPUtil.buildErrorMessage(e, bundle, subBundles));
        return text;
    }
}
