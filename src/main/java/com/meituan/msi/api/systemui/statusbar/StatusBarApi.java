/*
 * Sets the status bar icon colour for the calling activity, using dark icons for style "black" and
 * light icons otherwise. Vendor calls run first: the MIUI call only below Android O, the Flyme
 * call on any version. Then, on Android M and above, the standard light-status-bar flag is toggled
 * on the decor view. Any exception on this path is caught and reported as level-2 error 20010 with
 * its message. Otherwise the call succeeds with no data.
 */
package com.meituan.msi.api.systemui.statusbar;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.Window;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.util.StatusBarUtils;
import com.meituan.msi.util.rom.RomUtil;

public class StatusBarApi implements IMsiApi {

    @MsiApiMethod(name = "setStatusBarStyle", onUiThread = true, request = StatusBarStyleParam.class)
    public void setStatusBarStyle(StatusBarStyleParam param, MsiContext context) {
        // Any style other than "black", including "white", yields light icons.
        boolean darkFont = TextUtils.equals(param.style, StatusBarStyleParam.STYLE_BLACK);

        Activity activity = context.getActivity();
        Pair<Boolean, String> result;
        try {
            int luiVersion = Build.VERSION.SDK_INT;
            // This is an else-if chain, so on Android O and above a MIUI device moves on to the
            // Flyme check and then relies on the standard flag below.
            if (luiVersion < Build.VERSION_CODES.O && RomUtil.isRom("MIUI")) {
                StatusBarUtils.setMiuiStatusBarDarkIcon(activity, darkFont);
            } else if (RomUtil.isRom("FLYME")) {
                StatusBarUtils.setMeizuStatusBarDarkIcon(activity, darkFont);
            }
            if (luiVersion >= Build.VERSION_CODES.M) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                int vis = decorView.getSystemUiVisibility();
                // The view is updated only when the flag must change. For example, vis 0 with
                // darkFont true becomes 0x2000, and vis 0x2000 with darkFont false drops back to
                // 0.
                if (darkFont && (vis & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == 0) {
                    decorView.setSystemUiVisibility(vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else if (!darkFont && (vis & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) > 0) {
                    decorView.setSystemUiVisibility(vis & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
                }
            }
            result = new Pair<>(true, null);
        } catch (Exception exception) {
            // A null activity makes getWindow throw on Android M and above, and that ends up here
            // as an error.
            result = new Pair<>(false, exception.getMessage());
        }

        if (result.first) {
            context.onSuccess(null);
        } else {
            context.onError("StatusBarUtils.setStatusBarStyleLight() exception : " + result.second, MSIError.createLevel2Error(20010));
        }
    }
}
