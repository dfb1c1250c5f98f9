// Stand-in for MRN's page address: the bundle (rn_<mrn_biz>_<mrn_entry>) and component an MRN URI names.
package com.meituan.android.mrn.router;

import android.net.Uri;

import com.meituan.android.mrn.utils.IntentUtil;

public class MRNURL {
    public final Uri uri;
    public final String biz;
    public final String entry;
    public final String component;
    public final String bundleName;
    public final boolean isTest;
    public final boolean touchThrough;
    /** The orientation the page asks for (mrn_screen_orientation: portrait, landscape), or Integer.MIN_VALUE. */
    public final int screenOrientation;
    /** The skeleton screen file the page names (mrn_skeleton), and whether its animation is off (mrn_skeleton_anim=false). */
    public final String skeleton;
    public final boolean disableSkeletonAnim;

    public MRNURL(Uri uri) {
        this.uri = uri;
        this.biz = IntentUtil.getQueryParam(uri, "mrn_biz");
        this.entry = IntentUtil.getQueryParam(uri, "mrn_entry");
        this.component = IntentUtil.getQueryParam(uri, "mrn_component");
        this.bundleName = IntentUtil.getRnBundleName(uri);
        this.isTest = uri != null && uri.getBooleanQueryParameter("mrn_test", false);
        this.touchThrough = uri != null && uri.getBooleanQueryParameter("mrn_touch_through", false);
        this.skeleton = IntentUtil.getQueryParam(uri, "mrn_skeleton");
        this.disableSkeletonAnim = "false".equals(IntentUtil.getQueryParam(uri, "mrn_skeleton_anim"));
        String orientation = IntentUtil.getQueryParam(uri, "mrn_screen_orientation");
        this.screenOrientation = "portrait".equals(orientation) ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : "landscape".equals(orientation) ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : Integer.MIN_VALUE;
    }

    /** The page's background colour (mrn_bg_color, e.g. #ffffff), or Integer.MAX_VALUE when none or unreadable. */
    public int getBackgroundColor() {
        String color = IntentUtil.getQueryParam(uri, "mrn_bg_color");
        try {
            return color == null || color.isEmpty() ? Integer.MAX_VALUE : android.graphics.Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Integer.MAX_VALUE;
        }
    }
}
